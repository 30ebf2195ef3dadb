/*
 * Shows a dialog whose single EditText is prefilled with url. OK hands the activity, the field and
 * callback to AddUrlClickHandler. The negative button only cancels the dialog, so Cancel, back and
 * outside taps all reach DialogCancelHandler(0, callback).
 */
package urlload

import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import app.ui.AddUrlClickHandler
import app.ui.DialogCancelHandler
import com.selsarel.android.readout.R
import com.selsarel.android.readout.activities.MainActivity

/**
 * The add-from-URL dialog: the URL (prefilled with [url]) in an EditText; OK loads it through
 * AddUrlClickHandler, cancelling reports false to [callback].
 */
class UrlLoadRunnable(
    private val mode: Int,
    private val activity: MainActivity,
    private val url: String,
    private val callback: ((Boolean) -> Unit)?,
) : Runnable {
    override fun run() {
        val input = EditText(activity)
        input.inputType = InputType.TYPE_TEXT_VARIATION_URI
        input.setText(url)
        // The hint shows only while the field is empty, for example when url is empty.
        input.hint = "https://"
        AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
            .setView(input)
            .setPositiveButton(R.string.ok, AddUrlClickHandler(activity, input, callback))
            .setNegativeButton(R.string.save_ng) { dialog, _ -> dialog.cancel() }
            .setOnCancelListener(DialogCancelHandler(0, callback))
            .show()
    }
}
