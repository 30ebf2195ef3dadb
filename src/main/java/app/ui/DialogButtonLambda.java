/*
 * One Function1 whose behaviour is picked by kind, which is fixed at construction, with target
 * read as a different type in each branch. Kinds 0 and 1 treat target as a dialog. They bump the
 * shared tap counter, log it with a Crashlytics breadcrumb and dismiss the dialog. Kind 2 formats
 * one element for a collection's text, kind 3 appends a string to a list, and any other kind
 * prefixes a line with target.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;


import java.util.ArrayList;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.log.DebugLog;
import kotlin.jvm.internal.Intrinsics;
import app.transition.ClickCounter;

public final class DialogButtonLambda implements Function1 {
    /**
     * Values 0 to 3 have their own branch and every other value runs the default branch, so target
     * must be the type that branch casts to or invoke throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DialogButtonLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                AlertDialog dialog = (AlertDialog) target;
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppDebug");
                try {
                    FirebaseCrashlytics.getInstance().log("OKボタンを押した");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                AlertDialog alertDialog = dialog;
                // Kind 0 accepts a null dialog, skips dismissal and still returns Unit.
                if (alertDialog != null) alertDialog.dismiss();
                return unit;
            }
            case 1: {
                Dialog dialog = (Dialog) target;
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppDebug");
                try {
                    FirebaseCrashlytics.getInstance().log("レビューキャンセルボタンをタップ");
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                dialog.dismiss();
                return unit;
            }
            case 2:
                // When obj is the collection itself, a fixed marker is returned, so a collection
                // that holds itself does not recurse when printed. Every other element goes
                // through String.valueOf, which turns null into "null".
                return obj == (AbstractCollection) target ? "(this Collection)" : String.valueOf(obj);
            case 3: {
                ArrayList<String> halfOpenRanges = (ArrayList<String>) target;
                String it = (String) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                // The string is null-checked before the add, so the list only receives non-null
                // strings, and duplicates are kept.
                halfOpenRanges.add(it);
                return unit;
            }
            default: {
                String str = (String) target;
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "line");
                // Plain concatenation: target "> " and line "abc" give "> abc".
                return str + str2;
            }
        }
    }
}
