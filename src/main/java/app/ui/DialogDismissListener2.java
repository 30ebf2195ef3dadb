/*
 * Runs when a dialog is dismissed, and the mode decides what the target is. Modes 0 to 3 treat it
 * as MainActivity and clear that activity's dialog field. Any other mode treats it as a
 * no-argument Function0 and calls it.
 */
package app.ui;

import android.content.DialogInterface;

import com.selsarel.android.readout.activities.MainActivity;
import kotlin.jvm.functions.Function0;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final int mode;
    /**
     * Must be a MainActivity for modes 0 to 3 and a Function0 otherwise, or the cast in onDismiss
     * throws ClassCastException.
     */
    public final Object target;

    public DialogDismissListener2(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ((MainActivity) target).dialog = null;
                return;
            case 1:
                ((MainActivity) target).dialog = null;
                return;
            case 2:
                ((MainActivity) target).dialog = null;
                return;
            case 3:
                ((MainActivity) target).dialog = null;
                return;
            default:
                ((Function0) target).invoke();
                return;
        }
    }
}
