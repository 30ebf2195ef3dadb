/*
 * Turns touches on the playback position bar into seeks. While the finger is down or moving,
 * MainActivity.seeking is set and the bar's progress tracks the touch. On release, the progress
 * fraction is scaled and passed to the TTS service's seekTo. Only mode 0 does anything; other
 * modes return false and leave the touch unconsumed.
 */
package app.ui;

import com.selsarel.android.readout.databinding.ActivityMainBinding;

import android.view.MotionEvent;
import android.view.View;

import app.prefs.PrefsStore;
import kotlin.jvm.internal.Intrinsics;
import com.selsarel.android.readout.activities.MainActivity;
import com.selsarel.android.readout.service.TextToSpeechService;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class MenuTouchListener implements View.OnTouchListener {
    public final int mode;
    /**
     * Cast to MainActivity in mode 0, the only mode that acts.
     */
    public final Object target;

    public MenuTouchListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int mode = this.mode;
        boolean z = true;
        int rtl = 0;
        Object target = this.target;
        switch (mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                int action = motionEvent.getAction();
                // 0 and 2 are ACTION_DOWN and ACTION_MOVE: the bar follows the finger, but no seek
                // is sent yet.
                if (action == 0 || action == 2) {
                    mainActivity.seeking = true;
                    // Layout direction 1 is right-to-left, where the bar fills from the right, so
                    // x is mirrored: on a 400 px bar a touch at 100 counts as 300.
                    if (mainActivity.getResources().getConfiguration().getLayoutDirection() == 1) {
                        rtl = 1;
                    }
                    float x = motionEvent.getX();
                    float totalWidth = view.getWidth();
                    if (rtl != 0) {
                        x = totalWidth - x;
                    }
                    if (0.0f > totalWidth) {
                        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + totalWidth
                                + " is less than minimum 0.0.");
                    }
                    // Clamps x to 0..width so a drag past either end pins the bar at empty or
                    // full.
                    float progress_ = x;
                    if (progress_ < 0.0f) {
                        progress_ = 0.0f;
                    } else if (progress_ > totalWidth) {
                        progress_ = totalWidth;
                    }
                    // Position of the touch as a fraction of the bar width
                    float fraction = progress_ / totalWidth;
                    ActivityMainBinding prefsBinding = mainActivity.binding;
                    if (prefsBinding != null) {
                        // Width 400, x 100 and max 1000 give 0.25 and progress 250. With width 0
                        // the clamp gives 0, 0/0 is NaN, and the int cast yields 0.
                        int progress = (int) (fraction * ((LinearProgressIndicator) prefsBinding.playPointProgress).getMax());
                        ActivityMainBinding prefsBinding2 = mainActivity.binding;
                        if (prefsBinding2 != null) {
                            ((LinearProgressIndicator) prefsBinding2.playPointProgress).setProgress(progress);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    // 1 is ACTION_UP and 3 ACTION_CANCEL; both end seeking, but only UP sends a
                    // seek.
                    if (action != 1) {
                        if (action != 3) {
                            return false;
                        }
                        mainActivity.seeking = false;
                        return z;
                    }
                    mainActivity.seeking = false;
                    ActivityMainBinding prefsBinding3 = mainActivity.binding;
                    if (prefsBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    double valueF = ((LinearProgressIndicator) prefsBinding3.playPointProgress).getProgress();
                    ActivityMainBinding prefsBinding4 = mainActivity.binding;
                    if (prefsBinding4 != null) {
                        // 250 of 1000 gives 0.25 × 3600000 = 900000 for seekTo. If ttsService is
                        // null, the release only clears the flag.
                        double pos = (valueF / ((LinearProgressIndicator) prefsBinding4.playPointProgress).getMax()) * 3600000f;
                        if (mainActivity.ttsService != null) {
                            mainActivity.ttsService.seekTo(pos);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return z;
            }
            default:
                return false;
        }
    }
}
