/*
 * Handles taps on two playback buttons, with the mode fixed at construction choosing the button.
 * Mode 0 skips forward through SpeechController and any other mode skips back. Both paths first
 * raise the shared ClickCounter tap count, pass the new count to DebugLog under the AppLog tag,
 * and leave a Crashlytics breadcrumb. The tap is therefore counted even when no speech service is
 * bound.
 */
package app.ui;

import android.view.View;

import com.selsarel.android.readout.activities.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.log.DebugLog;
import app.purchase.SpeechController;
import app.transition.ClickCounter;

public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Only 0 selects skip-forward, so 1, 2 and -1 all take the skip-back branch.
     */
    public final int mode;

    public ButtonClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    FirebaseCrashlytics.getInstance().log("早送りボタンが押されました。");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no bound ttsService the tap is only counted and logged, and playback is
                // left alone.
                if (mainActivity.ttsService != null) {
                    SpeechController.INSTANCE.playNext();
                    return;
                }
                return;
            }
            default: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppLog");
                try {
                    FirebaseCrashlytics.getInstance().log("巻き戻しボタンが押されました。");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mainActivity.ttsService != null) {
                    SpeechController.INSTANCE.playPrevious();
                    return;
                }
                return;
            }
        }
    }
}
