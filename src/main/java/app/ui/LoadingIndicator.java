package app.ui;

import android.app.ProgressDialog;
import android.content.Context;

/** The "loading" indicator of the main screen, shown while a text is brought in. */
public final class LoadingIndicator {
    public final Context context;
    private ProgressDialog dialog;

    public LoadingIndicator(Context context) {
        this.context = context;
    }

    public void start() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void stop() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
