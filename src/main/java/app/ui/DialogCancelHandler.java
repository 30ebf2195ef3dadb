/*
 * Reacts to a dialog being dismissed without a choice. The kind value picks the dialog: 0 is the
 * URL-adding dialog and any other value is the file-loading dialog. Both paths count and log the
 * tap, leave a Crashlytics breadcrumb naming the dialog, and report false to the result callback.
 */
package app.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.DialogInterface;


import app.transition.ClickCounter;
import app.log.DebugLog;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    /**
     * 0 selects the URL-dialog branch; every other value falls through to default.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public DialogCancelHandler(int kind, kotlin.jvm.functions.Function1 resultCallback) {
        this.kind = kind;
        this.callback = resultCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        kotlin.jvm.functions.Function1 resultCallback = this.callback;
        switch (kind) {
            case 0: {
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("URL追加ダイアログを閉じた");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                // Only this branch accepts a null callback. The default branch invokes it without
                // a check, so file-dialog callers must pass one.
                if (resultCallback != null) {
                    resultCallback.invoke(Boolean.FALSE);
                }
                return;
            }
            default: {
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("ファイルの読み込みダイアログでキャンセルを押した");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                resultCallback.invoke(Boolean.FALSE);
                return;
            }
        }
    }
}
