/*
 * Finishes the given activity on back. It is enabled from construction through super(true), so it
 * takes back presses as soon as it is added.
 */
package navigation;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/** Back closes the screen. */
public final class BackPressCallback extends OnBackPressedCallback {
    public final Activity activity;
    public final int mode;

    public BackPressCallback(Activity activity, int mode) {
        super(true);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void handleOnBackPressed() {
        activity.finish();
    }
}
