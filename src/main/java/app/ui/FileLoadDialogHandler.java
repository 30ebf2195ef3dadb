/*
 * Turns a confirm dialog's button press into a Boolean for one result callback, with kind choosing
 * the mapping. Kinds 0 and 1 answer true and false without logging. Kind 2 and any other value
 * give the same answers after counting the tap and leaving a Crashlytics breadcrumb for the OK or
 * Cancel button of the file-loading dialog.
 */
package app.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.DialogInterface;


import app.transition.ClickCounter;
import app.log.DebugLog;

public final class FileLoadDialogHandler implements DialogInterface.OnClickListener {
    /**
     * 0 gives true, 1 gives false, 2 gives true with logging, and anything else gives false with
     * logging.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public FileLoadDialogHandler(int kind, kotlin.jvm.functions.Function1 resultCallback) {
        this.kind = kind;
        this.callback = resultCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        // Every branch invokes the callback without a null check, so it must be supplied.
        kotlin.jvm.functions.Function1 resultCallback = this.callback;
        switch (kind) {
            case 0: {
                resultCallback.invoke(true);
                return;
            }
            case 1: {
                resultCallback.invoke(false);
                return;
            }
            case 2: {
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("ファイルの読み込みダイアログでOKを押した");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                resultCallback.invoke(true);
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
                resultCallback.invoke(false);
                return;
            }
        }
    }
}
