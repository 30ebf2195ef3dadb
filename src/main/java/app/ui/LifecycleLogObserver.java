package app.ui;

import androidx.lifecycle.e_2;
import androidx.lifecycle.w_2;

import com.selsarel.android.readout.activities.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * d reports the foreground event and h the background event. Send errors are printed and
 * swallowed, so neither callback throws.
 */
public final class LifecycleLogObserver implements e_2 {
    public final MainActivity activity;

    public LifecycleLogObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void d(w_2 owner) {
        try {
            FirebaseCrashlytics.getInstance().tracker.send("アプリがフォアグラウンドになりました。");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void h(w_2 owner) {
        try {
            FirebaseCrashlytics.getInstance().tracker.send("アプリがバックグラウンドになりました。");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
