/*
 * Handles OK in the page-name dialog of the text list. The typed name is trimmed, replaced by the
 * untitled string when empty, and cut to 63 characters. With an existing model, the new title is
 * saved to the database and swapped into the matching adapter row, then onDone runs. Without one,
 * a new text is written as a file and a database row, then selected at the top of a list reloaded
 * from the database. A failure in either write is reported to Crashlytics. Only the new-text path
 * redraws the row that was selected before.
 */
package app.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.TextListActivity;

import java.util.Iterator;
import java.util.UUID;

import app.binding.ActivityBinding;
import storage.DatabaseHolder;
import app.text.TextDatabase;
import app.text.TextFiles;
import app.text.TextModel;
import app.transition.ClickCounter;
import app.log.DebugLog;

public final class PageNameDialogHandler implements DialogInterface.OnClickListener {
    public final EditText input;
    public final TextListActivity activity;
    /**
     * null means a new text is created; otherwise this model is renamed.
     */
    public final TextModel existing;
    /**
     * Invoked only after a rename; creating a text never calls it, and it may be null.
     */
    public final kotlin.jvm.functions.Function0 onDone;

    public PageNameDialogHandler(EditText editText, TextListActivity textListActivity, TextModel textModel, kotlin.jvm.functions.Function0 action) {
        this.input = editText;
        this.activity = textListActivity;
        this.existing = textModel;
        this.onDone = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ClickCounter.buttonCount++;
        DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
        try {
            FirebaseCrashlytics.getInstance().log("ページの名前ダイアログでOKをタップ");
        } catch (Exception it) {
            it.printStackTrace();
        }
        // Example: "  Notes " becomes "Notes"; a field holding only spaces becomes empty and gets
        // the untitled name.
        String str = kotlin.text.StringsKt.trim((CharSequence) this.input.getText().toString()).toString();
        int length = str.length();
        TextListActivity textListActivity = this.activity;
        if (length == 0) {
            str = textListActivity.getString(R.string.untitled_text);
        }
        // take keeps at most 63 characters; shorter titles pass unchanged.
        String title = kotlin.text.StringsKt.take(str, 63);
        TextModel textModel = this.existing;
        // Both row searches share this counter. The new-text search relies on it still being 0,
        // which holds because the rename branch returns before it.
        int index = 0;
        if (textModel != null) {
            try {
                FirebaseCrashlytics.getInstance().log("TextModelでタイトルを更新");
            } catch (Exception it) {
                it.printStackTrace();
            }
            TextModel copy = TextModel.copy(textModel, title, null, null, null, 0, 125);
            try {
                FirebaseCrashlytics.getInstance().log("テキストデータのメタデータの保存を開始します。");
            } catch (Exception it) {
                it.printStackTrace();
            }
            TextDatabase textDatabase = DatabaseHolder.database;
            // A null database throws here, before anything is written.
            Intrinsics.checkNotNull(textDatabase);
            textDatabase.updateText(copy);
            // The adapter's activity is used to reach the list again. The row whose id equals
            // copy.id is found by linear search, and index becomes -1 when no row matches.
            TextListAdapter pageAdapter = textListActivity.adapter;
            TextListActivity adapterActivity = pageAdapter.activity;
            TextListAdapter listAdapter = adapterActivity.adapter;
            Iterator iterator = listAdapter.items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                if (Intrinsics.areEqual(((TextModel) iterator.next()).id, copy.id)) {
                    break;
                }
                index++;
            }
            // A missing row leaves the list as it is; a found row is replaced and only that one
            // position is redrawn.
            if (index != -1) {
                listAdapter.items.set(index, copy);
                TextListAdapter adapter = adapterActivity.adapter;
                adapter.notifyItemRangeChanged(index, 1);
            }
            kotlin.jvm.functions.Function0 action = this.onDone;
            if (action != null) {
                action.invoke();
            }
            return;
        }
        // Saved before markSelected runs, so the previously selected row can still be found and
        // redrawn afterwards.
        String prevSelected = textListActivity.currentId;
        // The fresh random id is passed both as the id and as the fourth argument of
        // createItemWithDefaults.
        String id = UUID.randomUUID().toString();
        int stableFlag = TextModel.STABILITY;
        TextModel model = TextModel.createItemWithDefaults(id, title, "", id, 0, 0, 0, 144);
        Intrinsics.checkNotNull(DatabaseHolder.files);
        // The text is kept only when both the file and the database row were written
        if (TextFiles.save(model)) {
            TextDatabase textDatabase = DatabaseHolder.database;
            Intrinsics.checkNotNull(textDatabase);
            // If the row insert fails, the file just written is deleted asynchronously so it does
            // not remain without a row, and model becomes null.
            if (!textDatabase.insertText(model)) {
                Intrinsics.checkNotNull(DatabaseHolder.files);
                TextFiles.deleteFileAsync(model);
                model = null;
            }
        } else {
            model = null;
        }
        // A null model means one of the writes failed. A bare Exception is recorded so the failure
        // reaches Crashlytics with this call stack.
        if (model == null) {
            Exception error = new Exception();
            // The outer try keeps a failing recordException from escaping onClick.
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("新しいページの追加に失敗しました。");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                FirebaseCrashlytics.getInstance().recordException(error);
            } catch (Exception it) {
                it.printStackTrace();
            }
        } else {
            // On success the new text is selected before the list reload, so its row is drawn as
            // selected.
            textListActivity.markSelected(model.id);
            TextListAdapter pageAdapter = textListActivity.adapter;
            // The rows below it moved down one place in the database: the list takes their order.
            pageAdapter.items.clear();
            pageAdapter.items.addAll(DatabaseHolder.database.getAllTexts());
            pageAdapter.notifyDataSetChanged();
            // The view is scrolled to position 0 to show the top of the reloaded list.
            ActivityBinding binding = textListActivity.binding;
            ((RecyclerView) binding.recyclerView).scrollToPosition(0);
        }
        // Redraw the row that was selected before
        if (prevSelected != null) {
            // After the reload, the earlier selection's position is found again by id; if it no
            // longer exists, nothing is redrawn.
            TextListAdapter pageAdapter = textListActivity.adapter;
            Iterator iterator = pageAdapter.items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                if (Intrinsics.areEqual(((TextModel) iterator.next()).id, prevSelected)) {
                    break;
                }
                index++;
            }
            if (index != -1) {
                pageAdapter.notifyItemRangeChanged(index, 1);
            }
        }
    }
}
