/*
 * Runs when an edit dialog appears: it focuses the given EditText, puts the cursor after the last
 * character, and asks the input method to show the keyboard.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.selsarel.android.readout.activities.TextListActivity

/**
 * showListener
 * 編集ダイアログ表示時にEditTextへフォーカスを当てる
 */
class EditFocusOnShowListener (private val editText: EditText,private val textListActivity: TextListActivity): DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        editText.requestFocus()
        editText.setSelection(editText.text.length)
        val imm = textListActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks this as an implicit request, so the keyboard may not appear, for
        // example when a hardware keyboard is active.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
