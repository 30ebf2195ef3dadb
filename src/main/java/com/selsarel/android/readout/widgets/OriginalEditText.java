/*
 * Provides the native EditableText used by EditTextSwitcher for shorter texts. replaceText sets
 * suppressCallbacks around setText so selection changes caused by the replacement do not reach the
 * owner. It then posts a SelectionUpdateTask with the clamped range and the done callback.
 * onSelectionChanged forwards (begin, end) to the stored Function2 unless callbacks are suppressed
 * or editable is false, and setReadOnly turns key input on or off. Errors are recorded to
 * Crashlytics and swallowed, and done is still invoked.
 */
package com.selsarel.android.readout.widgets;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.selsarel.android.readout.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.edit.EditableText;
import app.edit.SelectionUpdateTask;

import l.EditTextWatcher;


import kotlin.Pair;

public final class OriginalEditText extends AppCompatEditText implements EditableText {

    /**
     * True only during the synchronous part of replaceText.
     */
    public boolean suppressCallbacks;
    /**
     * Set through setDoAfterTextChangedCallback by EditTextSwitcher.attachCallbacks and read
     * through the getter.
     */
    public Function1 doAfterTextChangedCallback;
    public Function2 onSelectionChangedCallback;
    /**
     * A Boolean compared with Intrinsics.areEqual; setReadOnly(true) sets it to true and enables
     * typing.
     */
    public Boolean editable = true;

    // コンストラクタ
    public OriginalEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);

        addTextChangedListener(new EditTextWatcher(this, 1)); // EditTextWatcher は TextWatcher の実装

        String firstHint = context.getString(R.string.hint);
        String secondHint = context.getString(R.string.hint2);
        // Both hint strings are shown on two lines as one hint.
        setHint(firstHint + "\n" + secondHint);

    }
    @Override
    public final void refresh() {}

    // テキストを置換する
    @Override
    public final void replaceText(String str, int start, int end, kotlin.jvm.functions.Function0 done) {
        // Raised before setText so selection changes fired during setText skip the owner's
        // callback.
        suppressCallbacks = true;
        try {
            requestFocus();
            setText(str);
            // Ends are clamped to the new length: length 10 with start 12 and end 15 gives 10 and
            // 10. The raw start and end are passed to the task as well.
            if (str.length() > 0) {
                int len = str.length();

                final int selectionStart = Math.min(start, len);
                final int selectionEnd = Math.min(end, len);

                // Cleared before the post, so the selection change made when the task runs is not
                // suppressed.
                suppressCallbacks = false;
                post(new SelectionUpdateTask(start,end,this,selectionStart,selectionEnd,done));

            } else {
                // For empty text no selection task is posted, and done runs at once.
                suppressCallbacks = false;
                if (done != null) {
                    done.invoke();
                }
            }
        } catch (Exception e) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("テキストを設定しようとした時にエラーが発生しました。");
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            // The flag is reset on failure so later selection callbacks still go through, and done
            // still runs so the caller can continue.
            suppressCallbacks = false;
            if (done != null) {
                done.invoke();
            }
        }
    }

    // 現在のテキストをコールバックに渡す
    @Override
    public final void setTextChangedListener(Function1 changed) {
        // Calls the function once with the current text; it does not keep it as a listener.
        changed.invoke(String.valueOf(getText()));
    }

    // 編集可能状態を設定する
    @Override
    public final void setReadOnly(boolean edit) {
        // Acts only when the value changes; the default TextKeyListener restores typing, and a
        // null key listener blocks key input.
        if (!Intrinsics.areEqual(editable, edit)) {
            editable = edit; // Updating editable state
            if (edit) {
                setKeyListener(TextKeyListener.getInstance()); // Enable editing functionality
            } else {
                setKeyListener(null); // Disable editing functionality
            }
        }
    }

    // 選択範囲の変更をレジスタする
    @Override
    public final void onSelectionChanged(int begin, int end) {
        try {
            // A -1 end means there is no selection. It is collapsed to 0,0, which calls this
            // method again with valid values, and the return skips the callback for the -1 call.
            // If there is no text, the call falls through with -1.
            if (begin == -1 || end == -1) {
                Editable text = getText();
                if (text != null) {
                    Selection.setSelection(text, 0, 0);
                    return;
                }
            }
            super.onSelectionChanged(begin, end);
            // When editable is false, the superclass still handles the change but the owner is not
            // notified.
            if (Intrinsics.areEqual(editable, Boolean.FALSE)) {
                return;
            }
            if (!suppressCallbacks) {
                Function2 callback = getOnSelectionChangedCallback();
                if (callback != null) {
                    callback.invoke(begin, end);
                }
            }
        } catch (Exception e) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("選択範囲が変更された時にエラーが発生しました。");
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    // 選択範囲を設定する
    @Override
    public final void selectRange(int begin, int end, kotlin.jvm.functions.Function0 done) {
        try {
            // When the requested range equals the current one, the selection is collapsed first,
            // so the range is applied as a change from 0,0 rather than as a repeat.
            if (begin == getSelectionStart() && end == getSelectionEnd()) {
                setSelection(0, 0);
            }
            setSelection(begin, end);
            if (done != null) {
                done.invoke();
            }
        } catch (Exception e) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("選択範囲を選択しようとした時にエラーが発生しました。");
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            // done runs even on failure, as in replaceText.
            if (done != null) {
                done.invoke();
            }
        }
    }


    public Function1 getDoAfterTextChangedCallback() {
        return doAfterTextChangedCallback;
    }

    public Function2 getOnSelectionChangedCallback() {
        return onSelectionChangedCallback;
    }

    @Override
    public Pair getSelection() {
        // Reports the current selection start and end, read when the call is made.
        return new Pair(getSelectionStart(), getSelectionEnd());
    }

    @Override
    public void setDoAfterTextChangedCallback(Function1 callback) {
        // Replaces the stored callback; null, as passed by resetEditText, clears it.
        doAfterTextChangedCallback = callback;
    }

    @Override
    public void setOnSelectionChangedCallback(Function2 callback) {
        onSelectionChangedCallback = callback;
    }

}
