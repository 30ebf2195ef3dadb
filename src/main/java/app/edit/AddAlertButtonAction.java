/*
 * Handles taps on the two buttons of the add dialog, and the mode given at construction chooses
 * the path. Both paths bump the shared tap counter, write a debug log line and a Crashlytics
 * breadcrumb, act through the fragment's host activity only if one is attached, and then dismiss
 * the dialog. Mode 0 posts a URL-loading runnable to the activity's UI thread. Any other mode
 * opens the system document picker through the activity's launcher.
 */
package app.edit;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import urlload.UrlLoadRunnable;
import app.log.DebugLog;
import app.transition.ClickCounter;

import com.selsarel.android.readout.activities.MainActivity;

public final class AddAlertButtonAction implements kotlin.jvm.functions.Function1 {
    /**
     * Chooses the action: 0 takes the URL path, and every other value, including the 1 the
     * fragment passes, takes the file path.
     */
    public final int mode;
    public final AddAlertDialogFragment fragment;
    public final Dialog dialog;

    public AddAlertButtonAction(AddAlertDialogFragment fragment, Dialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * The tapped view is ignored, and Unit is returned on both paths to satisfy the Function1
     * contract.
     */
    @Override
    public final Object invoke(Object view) {
        kotlin.Unit unit = Unit.INSTANCE;
        // mode 0: add from URL, otherwise: add from file
        switch (this.mode) {
            case 0: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "jdoe");
                // The breadcrumb call is guarded, so a Crashlytics failure cannot stop the button
                // from doing its work.
                try {
                    FirebaseCrashlytics.getInstance().log("URLから追加ボタンをタップ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AddAlertHost host = this.fragment.host;
                // The host is cleared in the fragment's onDismiss and stays null if the activity
                // lacks the interface. When it is null the action is skipped, but the dialog is
                // still dismissed below.
                if (host != null) {
                    Activity activity = (MainActivity) host;
                    // runOnUiThread runs the loader on the main thread, and if the caller is
                    // already on that thread Android runs it immediately.
                    activity.runOnUiThread(new UrlLoadRunnable(3, (MainActivity) activity, "", null));
                }
                this.dialog.dismiss();
                return unit;
            }
            default: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "jdoe");
                try {
                    FirebaseCrashlytics.getInstance().log("ファイルから追加ボタンをタップ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AddAlertHost host = this.fragment.host;
                if (host != null) {
                    MainActivity activity = (MainActivity) host;
                    // OPEN_DOCUMENT with the OPENABLE category limits the picker to files whose
                    // content can be opened as a stream.
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    // The type is a wildcard so that several types can be allowed, and
                    // EXTRA_MIME_TYPES then narrows it to Word, Excel and PowerPoint files (plain
                    // and macro-enabled), PDF and plain text.
                    intent.setType("*/*");
                    intent.putExtra("android.intent.extra.MIME_TYPES",
                            new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                            "application/vnd.ms-word.document.macroenabled.12",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                            "application/vnd.ms-excel.sheet.macroenabled.12",
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                            "application/vnd.ms-powerpoint.presentation.macroenabled.12", "application/pdf",
                            "text/plain"});
                    // If the launch fails it is reported to Crashlytics instead of crashing: first
                    // a breadcrumb, then the exception itself. Each report call has its own guard,
                    // so one failing does not skip the other.
                    try {
                        activity.openDocumentLauncher.launch(intent);
                    } catch (Exception e) {
                        try {
                            FirebaseCrashlytics.getInstance().log("ファイルを選択する際に不明なエラーが発生しました。");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // The dialog is dismissed whether or not the picker launched.
                this.dialog.dismiss();
                return unit;
            }
        }
    }
}
