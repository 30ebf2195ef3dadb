/*
 * Shows a full-screen, untitled dialog with a transparent background and two buttons, and reports
 * which one was tapped to the host. The host context is cast to AddDialogListener in onAttach,
 * before onCreateDialog builds the buttons. Each button calls its callback only while a listener
 * is set, then dismisses the dialog. onDismiss clears the listener.
 */
package com.selsarel.android.readout

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.view.ClickUtils.setOnClick as setSafeClickListener

class AddDialogFragment : DialogFragment() {

    /**
     * The host implements these; both methods receive this fragment, so the host can reach it from
     * the callback.
     */
    interface AddDialogListener {
        fun onAddFromURLClick(dialog: DialogFragment)
        fun onAddFromFileClick(dialog: DialogFragment)
    }

    // Override the Fragment.onAttach() method to instantiate the AddDialogListener
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the host activity implements the callback interface
            try {
                // Instantiate the AddDialogListener so we can send events to the host
                mListener = context as AddDialogListener
            } catch (e: ClassCastException) {
                // The context doesn't implement the interface, log an error
                Log.e("test", "ホストアクティビティにインターフェースが実装されていません。")
            }
    }

    /**
     * While this is null, either button only dismisses the dialog without calling the host.
     */
    var mListener :AddDialogListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After this, taps reach no host until onAttach runs again and sets the listener.
        mListener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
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
        dialog.setContentView(R.layout.addalert)
        val urlBt = dialog.findViewById<ConstraintLayout>(R.id.addFromUrlBt)
        // setSafeClickListener is ClickUtils.setOnClick under an import alias.
        setSafeClickListener(urlBt) {
            if (mListener != null){
                // Here this is the fragment, not the Dialog, so the host gets the DialogFragment.
                mListener!!.onAddFromURLClick(this)
            }
            dialog.dismiss()
        }
        val fromFileBt = dialog.findViewById<ConstraintLayout>(R.id.addFromFileBt)
        setSafeClickListener(fromFileBt) {
            if (mListener != null){
                mListener!!.onAddFromFileClick(this)
            }
            dialog.dismiss()
        }

        return dialog
    }

}
