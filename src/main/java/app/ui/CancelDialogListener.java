/*
 * Handles the cancel button of several confirmation dialogs through one listener class, with the
 * dialog picked by the mode fixed at construction. Every mode runs the same three steps and
 * differs only in its breadcrumb text. It increments the shared ClickCounter, logs the new count
 * through DebugLog with the AppLog tag, and sends a Crashlytics log line. No text, file or
 * activity state is changed here.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.log.DebugLog;
import app.transition.ClickCounter;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * Going by the breadcrumbs, 0 is the clear dialog, 1 the share dialog, 2 the save dialog, 3
     * the page-name dialog, and any other value the page-delete dialog.
     */
    public final int mode;

    public CancelDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is ignored, and only mode decides the branch.
        switch (this.mode) {
            case 0: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    // The count is raised before the try, so a Crashlytics failure is printed and
                    // swallowed without losing the tap.
                    FirebaseCrashlytics.getInstance().log("クリアダイアログでキャンセルを押した");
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
                    FirebaseCrashlytics.getInstance().log("シェアダイアログでキャンセルを押した");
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
                    FirebaseCrashlytics.getInstance().log("保存ダイアログでキャンセルを押した");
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
                    FirebaseCrashlytics.getInstance().log("ページの名前ダイアログでキャンセルをタップ");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Any unexpected mode lands here, so a wrong value is logged as a page-delete cancel
            // rather than failing.
            default: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    FirebaseCrashlytics.getInstance().log("ページ削除ダイアログでをキャンセルをタップしました");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
