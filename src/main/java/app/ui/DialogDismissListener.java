/*
 * Logs the same info line under the AppDebug tag whenever a dialog is dismissed, and every kind
 * writes identical text.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;


public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public DialogDismissListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                Log.i("AppDebug", "ダイアログが閉じられました");
                break;
            }
            default: {
                Log.i("AppDebug", "ダイアログが閉じられました");
                break;
            }
        }
    }
}
