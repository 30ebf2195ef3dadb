/*
 * Handles the positive button of three dialogs, chosen by mode. Mode 0 empties the stored text, 1
 * shares it, and any other value saves it as audio. Each branch first counts the tap in
 * ClickCounter, logs the count through DebugLog and leaves a Crashlytics breadcrumb. A breadcrumb
 * failure is printed and ignored, so the action still runs.
 */
package app.ui;

import android.content.DialogInterface;

import com.selsarel.android.readout.activities.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.log.DebugLog;
import app.text.TextStore;
import app.transition.ClickCounter;
import kotlin.Pair;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public DialogButtonListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Used for both ends of the selection after clearing. The range is 0 to 0 because the new
        // text has length zero.
        int zero = 0;
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = this.activity;
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    FirebaseCrashlytics.getInstance().log("クリアダイアログでクリアを押した");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                kotlinx.coroutines.flow.MutableStateFlow textState = TextStore.textState;
                // Replaces the stored text with an empty string and a collapsed selection at 0,
                // passing the true flag through to TextStore.
                TextStore.setTextWithSelection("", new Pair(Integer.valueOf(zero), Integer.valueOf(zero)), true);
                // Saving comes before refreshText, so the activity refreshes only after the
                // cleared text is stored.
                TextStore.saveText();
                mainActivity.refreshText();
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    FirebaseCrashlytics.getInstance().log("シェアダイアログでシェアを押した");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                kotlinx.coroutines.CoroutineScope scope = mainActivity.scope;
                // Sharing runs as a coroutine in the activity's scope on the Main dispatcher, so
                // the click handler returns without waiting and the work is tied to that scope's
                // lifetime.
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, continuation) -> ShareCurrentTextKt.ShareCurrentText(mainActivity, continuation));
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    FirebaseCrashlytics.getInstance().log("保存ダイアログで保存を押した");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any mode other than 0 and 1 reaches this save branch.
                mainActivity.saveAsAudio("DL");
                return;
            }
        }
    }
}
