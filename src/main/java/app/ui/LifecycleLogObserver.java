package app.ui;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.selsarel.android.readout.activities.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * onStart reports the foreground event and onStop the background event. Send errors are printed and
 * swallowed, so neither callback throws.
 */
public final class LifecycleLogObserver implements DefaultLifecycleObserver {
    public final MainActivity activity;

    public LifecycleLogObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        try {
            FirebaseCrashlytics.getInstance().log("アプリがフォアグラウンドになりました。");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        try {
            FirebaseCrashlytics.getInstance().log("アプリがバックグラウンドになりました。");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
