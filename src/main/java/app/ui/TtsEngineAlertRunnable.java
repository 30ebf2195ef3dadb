/*
 * Shows the text-to-speech engine alert on MainActivity, either running directly or posting itself
 * to the UI thread. caseIndex 0 builds a non-cancelable dialog from a layout, wires its four
 * buttons to MainActivityHandler cases 11 to 14, stores it in activity.dialog and shows it,
 * guarded by the static EngineAlertState.shown flag. Any other caseIndex only posts a case-0
 * runnable with runOnUiThread.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;
import com.google.android.material.button.MaterialButton;

import app.tts.EngineAlertState;
import app.view.ClickUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class TtsEngineAlertRunnable implements Runnable {
    public final int caseIndex;
    public final MainActivity activity;

    public TtsEngineAlertRunnable(MainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int caseIndex = this.caseIndex;
        MainActivity activity = this.activity;
        switch (caseIndex) {
            case 0:
                // The engine dialog is shown at most once.
                if (!EngineAlertState.shown) {
                    // The flag is set before the dialog is built, so later runs skip even if
                    // building this one throws. Because it is static, every activity instance
                    // shares it.
                    EngineAlertState.shown = true;
                    try {
                        FirebaseCrashlytics.getInstance().log("エンジンダイアログを表示します。");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    View view = LayoutInflater.from(activity).inflate(R.layout.tts_engine_alert,null);
                    // The back key and taps outside leave this dialog open.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view).setCancelable(false);
                    MaterialButton toVoiceSettings = (MaterialButton) view.findViewById(R.id.to_voice_setting_button);
                    MaterialButton toPlayStore = (MaterialButton) view.findViewById(R.id.to_play_store_button);
                    Button neverDisplay = (Button) view.findViewById(R.id.never_display_button);
                    Button ok = (Button) view.findViewById(R.id.ok_button);

                    ClickUtils.setOnClick(toVoiceSettings, new MainActivityHandler(activity, 11));
                    ClickUtils.setOnClick(toPlayStore, new MainActivityHandler(activity, 12));
                    ClickUtils.setOnClick(neverDisplay, new MainActivityHandler(activity, 13));
                    ClickUtils.setOnClick(ok, new MainActivityHandler(activity, 14));
                    // The dialog lives on activity.dialog so other MainActivity code can reach it,
                    // and each step below reads that field again and checks it for null.
                    activity.dialog = builder.create();
                    Dialog dialog = activity.dialog;
                    if (dialog != null) {
                        dialog.setOnDismissListener(new DialogDismissListener(1));
                    }
                    Dialog dialog2 = activity.dialog;
                    if (dialog2 != null) {
                        dialog2.setOnCancelListener(new DialogCancelListener(1));
                    }


                    Dialog dialog3 = activity.dialog;
                    if (dialog3 != null) {
                        dialog3.show();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Posts the dialog step (case 0) to the UI thread.
                activity.runOnUiThread(new TtsEngineAlertRunnable(activity,0));
                return;
        }
    }
}
