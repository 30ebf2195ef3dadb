/*
 * Runs when one of five dialogs is cancelled instead of closed by a button, with the mode
 * selecting which dialog. Modes 0 to 4 each count the event in the shared ClickCounter, log the
 * count through DebugLog with the AppLog tag, and send a Crashlytics breadcrumb naming the dialog.
 * Any other mode does nothing, not even counting.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.log.DebugLog;
import app.transition.ClickCounter;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Per the breadcrumbs, 0 is the preferred-engine dialog, 1 the engine dialog, 2 clear, 3 share
     * and 4 save. This numbering differs from CancelDialogListener, where 0 is clear.
     */
    public final int mode;

    public DialogCancelListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    // The count is raised before this try, so a failing Crashlytics call is
                    // printed and swallowed after the tap is recorded.
                    FirebaseCrashlytics.getInstance().log("優先エンジン変更ダイアログを閉じた");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    FirebaseCrashlytics.getInstance().log("エンジンダイアログを閉じた");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 2: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    FirebaseCrashlytics.getInstance().log("クリアダイアログを閉じた");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 3: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    FirebaseCrashlytics.getInstance().log("シェアダイアログを閉じた");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 4: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    FirebaseCrashlytics.getInstance().log("保存ダイアログを閉じた");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // An unknown mode returns silently, leaving ClickCounter unchanged and reporting no
            // error.
            default:
                return;
        }
    }
}
