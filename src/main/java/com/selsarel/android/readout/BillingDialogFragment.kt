/*
 * Shows a full-screen billing dialog and connects a Billing object to it. onCreateDialog creates
 * the Billing with the activity and the dialog, registers this fragment as its listener, and
 * starts a connection tagged "priceSet". Two buttons start billingFlow with "subsc" or "kaikiri".
 * When Billing calls onSyonin, the dialog closes. onDismiss then notifies the host, calls
 * memoryClean and drops both references.
 */
package com.selsarel.android.readout

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.Purchase

class BillingDialogFragment :  DialogFragment(), Billing.BillingListener  {

    interface BillingDialogListener{
        fun onBillingDialogDismiss()
    }

    /**
     * Set in onCreateDialog and cleared in onDismiss, so the host hears about at most one
     * dismissal per created dialog.
     */
    var billingDialogListener : BillingDialogListener? = null
    var billing : Billing? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val  dialog = Dialog(requireContext())
        dialog.window?.apply {
            // タイトルを非表示
            requestFeature(Window.FEATURE_NO_TITLE)
            // ステータスバーを非表示
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(R.layout.billingalert)
        dialog.findViewById<ImageView>(R.id.billing_top_img).clipToOutline = true

        // The Billing gets the dialog itself, not this fragment.
        billing = Billing(requireActivity() as Activity, dialog)
            .apply {
                setMListener(this@BillingDialogFragment)
            }
        billing?.connection("priceSet")

        // No catch here, unlike AddDialogFragment: a host that doesn't implement
        // BillingDialogListener throws ClassCastException during onCreateDialog.
        billingDialogListener = context as BillingDialogListener

        dialog.findViewById<ImageButton>(R.id.billing_close_bt).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<ConstraintLayout>(R.id.billing_bt).setOnClickListener {
            billing?.billingFlow("subsc")
        }
        dialog.findViewById<ConstraintLayout>(R.id.billing_kaikiri_bt).setOnClickListener {
            billing?.billingFlow("kaikiri")
        }
        return dialog
    }

    override fun onSyonin(syonin :Boolean) {
        // The dialog closes whatever syonin holds, and that dismissal runs onDismiss below.
        this.dialog?.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        billingDialogListener?.onBillingDialogDismiss()
        billingDialogListener = null
        // memoryClean runs before the reference is dropped, and the safe call skips it when
        // billing is already null.
        billing?.memoryClean()
        billing =null
    }

    override fun onReturnPurchases(purchases: List<Purchase>?) {
        TODO("Not yet implemented")
    }
}
