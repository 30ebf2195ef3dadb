package app.view;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function1;

/** Single-click handling: the view is disabled for a moment after a tap, so a double tap acts once. */
public final class ClickUtils {
    public static void setOnClick(View clicked, Function1 callback) {
        clicked.setOnClickListener(view -> {
            // A null view skips the callback entirely.
            if (view != null) {
                // The view is disabled before the callback runs, so repeated taps do not reach
                // it; it is enabled again after 100 ms.
                view.setEnabled(false);
                new Handler().postDelayed(() -> view.setEnabled(true), 100);
                callback.invoke(view);
            }
        });
    }
}
