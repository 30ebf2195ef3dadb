/*
 * Runnable that carries out one of four MainActivity UI steps chosen by mode. Mode 0 clears
 * isResuming, 1 shows a two-button dialog, 2 hides the progress overlay, and any other value shows
 * it. The overlay is the container, the circular indicator and the cancel button, which are always
 * switched together. The views are touched directly, so by Android's rule run() must execute on
 * the main thread.
 */
package app.ui;

import com.selsarel.android.readout.databinding.ActivityMainBinding;

import android.app.AlertDialog;
import android.widget.FrameLayout;

import app.prefs.PrefsStore;
import kotlin.jvm.internal.Intrinsics;
import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import app.runnables.ActivityValueRunnable;

public final class MainActivityTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int id) {
        this.mode = id;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        MainActivity activity = this.activity;
        switch (i) {
            case 0: {
                // Clearing the flag is the whole action.
                activity.isResuming = false;
                return;
            }
            case 1: {
                // Both buttons wrap the same MainActivityHandler in mode 9 and differ only in the
                // FileLoadDialogHandler mode, 0 for OK and 1 for delete.
                MainActivityHandler task = new MainActivityHandler(activity, 9);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String inTheMiddleOfPlayback = activity.getString(R.string.zenkainotekisutowo);
                Intrinsics.checkNotNullExpressionValue(inTheMiddleOfPlayback, "getString(...)");
                builder.setMessage(inTheMiddleOfPlayback);
                builder.setPositiveButton(R.string.alert_ok, new FileLoadDialogHandler(0, task));
                builder.setNegativeButton(R.string.delete, new FileLoadDialogHandler(1, task));
                // Back presses and outside taps cannot dismiss it, so one of the two buttons must
                // be chosen; the shown dialog is kept in activity.dialog.
                builder.setCancelable(false);
                activity.dialog = builder.show();
                return;
            }
            case 2: {
                // Visibility 8 is View.GONE, removing all three views from layout. binding is
                // re-read before each view and must be initialised, or
                // UninitializedPropertyAccessException is thrown.
                ActivityMainBinding prefsBinding = activity.binding;
                if (prefsBinding != null) {
                    ((FrameLayout) prefsBinding.perProgressContainer).setVisibility(8);
                    ActivityMainBinding prefsBinding2 = activity.binding;
                    if (prefsBinding2 != null) {
                        ((CircularProgressIndicator) prefsBinding2.perProgressBar).setVisibility(8);
                        ActivityMainBinding prefsBinding3 = activity.binding;
                        if (prefsBinding3 != null) {
                            ((MaterialButton) prefsBinding3.saveCancel).setVisibility(8);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            default: {
                // runOnUiThread runs the ActivityValueRunnable at once when already on the main
                // thread, before the three views become visible (0 is View.VISIBLE); from another
                // thread it is only queued.
                activity.runOnUiThread(new ActivityValueRunnable(activity, 0, 1));
                ActivityMainBinding prefsBinding4 = activity.binding;
                if (prefsBinding4 != null) {
                    ((FrameLayout) prefsBinding4.perProgressContainer).setVisibility(0);
                    ActivityMainBinding prefsBinding5 = activity.binding;
                    if (prefsBinding5 != null) {
                        ((CircularProgressIndicator) prefsBinding5.perProgressBar).setVisibility(0);
                        ActivityMainBinding prefsBinding6 = activity.binding;
                        if (prefsBinding6 != null) {
                            ((MaterialButton) prefsBinding6.saveCancel).setVisibility(0);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
