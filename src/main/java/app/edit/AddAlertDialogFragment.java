/*
 * A DialogFragment that shows a full-screen, titleless dialog on a transparent background, with
 * add-from-URL and add-from-file buttons. It keeps the attaching context as its host in onAttach
 * and wires each button to an AddAlertButtonAction with mode 0 or 1. It drops the host again in
 * onDismiss, so the actions skip their work once the dialog is gone. Cancelling is only counted
 * and logged.
 */
package app.edit;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import app.log.DebugLog;
import app.transition.ClickCounter;
import app.view.ClickUtils;

import com.selsarel.android.readout.R;

public final class AddAlertDialogFragment extends androidx.fragment.app.DialogFragment {
    public static final int $stable;
    /**
     * Set in onAttach and cleared in onDismiss; the button actions read it and check it for null.
     */
    public AddAlertHost host;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the context does not implement AddAlertHost, the cast throws, the error is logged
            // and host stays null.
            this.host = (AddAlertHost) context;
        } catch (ClassCastException unused) {
            Log.e("test", "ホストアクティビティにインターフェースが実装されていません。");
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ClickCounter.count++;
        DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "jdoe");
        try {
            FirebaseCrashlytics.getInstance().log("追加ダイアログをキャンセル");
        } catch (Exception e8) {
            e8.printStackTrace();
        }
    }

    @Override 
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        Window window = dialog.getWindow();
        if (window != null) {
            // Feature 1 is FEATURE_NO_TITLE, and it must be requested before setContentView, or
            // Android throws.
            window.requestFeature(1);
            // setFlags changes only the bits inside the mask 1024 (FLAG_FULLSCREEN).
            window.setFlags(1024, 1024);
            // Color 0 is fully transparent, so only the layout's own drawing shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        dialog.setContentView(R.layout.addalert);
        // A back press cancels the dialog, which reaches onCancel.
        dialog.setCancelable(true);

        ClickUtils.setOnClick(dialog.findViewById(R.id.addFromUrlBt), new AddAlertButtonAction(this, dialog, 0));

        View fileButton = dialog.findViewById(R.id.addFromFileBt);
        AddAlertButtonAction fileAction = new AddAlertButtonAction(this, dialog, 1);
        ClickUtils.setOnClick(fileButton, fileAction);

        return dialog;
    }

    @Override 
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After this, any button action that still runs finds a null host and only dismisses.
        this.host = null;
    }

    static {
        $stable = 0;
    }
}
