/*
 * A progress dialog: build creates and shows it, and dismiss closes it. Calling dismiss before
 * build does nothing, and building twice keeps only the newest dialog for dismiss.
 */
package query;

import android.app.ProgressDialog;
import android.content.Context;

import app.handlers.ActionHandler;

/** The "please wait" dialog shown while purchases are queried for a restore. */
public final class RestoreProgressDialog implements ActionHandler {
    public final Context context;
    public final int mode;
    private ProgressDialog dialog;

    public RestoreProgressDialog(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void build() {
        dialog = new ProgressDialog(context);
        // Back and outside taps cannot close it, so only dismiss does.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
