/*
 * A DialogFragment that asks the user to review the app, in a full-screen, titleless dialog with a
 * transparent background and four buttons. Three buttons use ReviewButtonAction with modes 0, 1
 * and 2, and each of those calls back into markReviewed to save a flag in shared preferences. The
 * cancel button uses DialogButtonLambda instead. Showing the dialog and cancelling it both leave
 * Crashlytics breadcrumbs.
 */
package app.edit;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import app.log.DebugLog;
import app.transition.ClickCounter;
import app.ui.DialogButtonLambda;
import app.view.ClickUtils;

import com.selsarel.android.readout.R;

public final class ReviewDialogFragment extends androidx.fragment.app.DialogFragment {
    public static final int $stable;

    /**
     * Stores the string "true" under the key "reviewzumi" in the private "Data" preferences. Any
     * failure, including requireContext throwing on a detached fragment, is printed and ignored.
     */
    public final void markReviewed() {
        try {
            Context requireContext = requireContext();
            SharedPreferences.Editor edit = requireContext.getSharedPreferences("Data", 0).edit();
            edit.putString("reviewzumi", "true");
            // apply writes in the background and reports no errors, unlike commit.
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ClickCounter.count++;
        DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "jdoe");
        try {
            FirebaseCrashlytics.getInstance().log("レビューダイアログをキャンセル");
        } catch (Exception e8) {
            e8.printStackTrace();
        }
    }

    @Override 
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            FirebaseCrashlytics.getInstance().log("レビューダイアログを表示");
        } catch (Exception e8) {
            e8.printStackTrace();
        }
        Dialog dialog = new Dialog(requireContext());
        Window window = dialog.getWindow();
        if (window != null) {
            // As in the add dialog: no title, requested before setContentView, then the fullscreen
            // flag and a transparent background.
            window.requestFeature(1);
            window.setFlags(1024, 1024);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        dialog.setContentView(R.layout.reviewalert);

        ClickUtils.setOnClick(dialog.findViewById(R.id.goreview), new ReviewButtonAction(this, dialog, 0));
        // The cancel button gets DialogButtonLambda with mode 1, which receives only the dialog
        // and not this fragment.
        ClickUtils.setOnClick(dialog.findViewById(R.id.review_cancel), new DialogButtonLambda(dialog, 1));
        ClickUtils.setOnClick(dialog.findViewById(R.id.mondai_bt), new ReviewButtonAction(this, dialog, 1));
        ClickUtils.setOnClick(dialog.findViewById(R.id.kongomo), new ReviewButtonAction(this, dialog, 2));

        return dialog;
    }

    static {
        $stable = 0;
    }
}
