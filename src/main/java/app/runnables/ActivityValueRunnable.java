package app.runnables;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;

import app.state.PlaybackState;

/**
 * Puts a value from the reading service on the main screen: mode 1 the audio export's progress
 * (0..10000), 16 the play state (play or stop icon), 17 the reading position on the seek bar.
 */
public final class ActivityValueRunnable implements Runnable {
    public final MainActivity activity;
    public final Object value;
    public final int mode;

    public ActivityValueRunnable(MainActivity activity, Object value, int mode) {
        this.activity = activity;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                activity.binding.perProgressBar.setProgress((Integer) value);
                break;
            case 16:
                if (value == PlaybackState.Playing) {
                    activity.isPlaying = true;
                    activity.binding.playBtn.setImageResource(R.drawable.stop_icon);
                } else {
                    activity.resetPlaybackUi();
                }
                break;
            default:
                activity.binding.playPointProgress.setProgress((Integer) value);
                break;
        }
    }
}
