/*
 * Handles three of the review prompt's buttons, and the mode chooses which. Each path bumps the
 * shared tap counter, writes a debug line and a Crashlytics breadcrumb, and records through the
 * fragment that the prompt was answered. It then performs its action and dismisses the dialog.
 * Mode 0 opens the app's store listing, mode 1 starts a support email, and any other mode only
 * records the answer.
 */
package app.edit;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.purchase.BillingManager;
import app.log.DebugLog;
import app.transition.ClickCounter;

public final class ReviewButtonAction implements kotlin.jvm.functions.Function1 {
    /**
     * 0 opens the store page, 1 sends feedback, and every other value (the fragment passes 2) does
     * neither.
     */
    public final int mode;
    public final ReviewDialogFragment fragment;
    public final Dialog dialog;

    public ReviewButtonAction(ReviewDialogFragment fragment, Dialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object view) {
        kotlin.Unit unit = Unit.INSTANCE;
        // mode 0: open store page, 1: send feedback, otherwise: never ask again
        switch (this.mode) {
            case 0: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "jdoe");
                try {
                    FirebaseCrashlytics.getInstance().log("レビューボタンをタップ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is saved before startActivity, so it is stored even if opening the
                // store page throws.
                this.fragment.markReviewed();
                // A VIEW intent on the listing URL, for which the system chooses the handling app.
                this.fragment.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=com.selsarel.android.readout")));
                this.dialog.dismiss();
                return unit;
            }
            case 1: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "jdoe");
                try {
                    FirebaseCrashlytics.getInstance().log("ご意見ボタンをタップ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.fragment.markReviewed();
                // requireContext throws if the fragment is no longer attached to a context.
                Context context = this.fragment.requireContext();
                BillingManager.sendSupportEmail(context);
                this.dialog.dismiss();
                return unit;
            }
            default: {
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "jdoe");
                try {
                    FirebaseCrashlytics.getInstance().log("今後もレビューはしないボタンをタップ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Saving the flag and dismissing the dialog are the whole action on this path.
                this.fragment.markReviewed();
                this.dialog.dismiss();
                return unit;
            }
        }
    }
}
