/*
 * Builds a full-screen, untitled review prompt with a transparent background from the reviewalert
 * layout, and wires four choices to it. The store button and the problem link each call
 * markNeverReview, open a web page with ACTION_VIEW, then dismiss. The kongomo option only records
 * the flag and dismisses, while cancel only dismisses.
 */
package com.selsarel.android.readout

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.view.ClickUtils.setOnClick as setSafeClickListener

class ReviewDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val reviewDialog = Dialog(requireContext())
        // requestFeature must run before setContentView below, or Android throws when the feature
        // is requested after content is set.
        reviewDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        reviewDialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        reviewDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        reviewDialog.setContentView(R.layout.reviewalert)
        //はい
        setSafeClickListener(reviewDialog.findViewById<Button>(R.id.goreview)){

            // The flag is written before startActivity, so it is kept even if launching the store
            // page throws.
            markNeverReview()

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selsarel.android.readout"))
            startActivity(intent)
            reviewDialog.dismiss()
        }
        //いいえ
        setSafeClickListener(reviewDialog.findViewById<Button>(R.id.review_cancel)){
            // Cancel skips markNeverReview, leaving the flag unset so the prompt can appear again.
            reviewDialog.dismiss()
        }
        //レビューよりも問題
        setSafeClickListener(reviewDialog.findViewById<TextView>(R.id.mondai_bt)){

            markNeverReview()

            //指定のURLを渡して
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/FORM_ID/viewform"))
            startActivity(intent)
            reviewDialog.dismiss()
        }

        // Do not ask for a review again
        setSafeClickListener(reviewDialog.findViewById<TextView>(R.id.kongomo)){
            markNeverReview()
            reviewDialog.dismiss()
        }


        // DialogFragment shows and dismisses this returned Dialog along with the fragment's
        // lifecycle.
        return reviewDialog
    }
    /**
     * Uses activity?, so when the fragment is detached nothing is written and no error is raised.
     * The flag is stored as the string "true", not a Boolean, so readers must read it with
     * getString.
     */
    private fun markNeverReview(){
        val sharedPref: SharedPreferences? = activity?.getSharedPreferences(
            "Data",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref?.edit()
        editor?.putString("reviewzumi", "true")
        // apply writes to disk in the background, so the click handler is not blocked.
        editor?.apply()
    }
}
