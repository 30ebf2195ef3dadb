/*
 * Receives each (start, end) pair emitted by the selection flow and logs it to Crashlytics. It
 * then requests focus on the activity's main edit field and passes the range to selectRange on its
 * inner editText.
 */
package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics

import com.selsarel.android.readout.activities.MainActivity
import kotlinx.coroutines.flow.FlowCollector

// Flow<Pair<Int,Int>> を collect する FlowCollector 実装
internal class SelectionCollector (private val mainActivity: MainActivity): FlowCollector<Pair<Int,Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val (start, end) = value
        try {
            FirebaseCrashlytics.getInstance().log("選択範囲のFlowが呼ばれました $start $end")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mainActivity.binding.mainEdittext.requestFocus()
        val editText = mainActivity.binding.mainEdittext.editText
        // When the inner editText is null, the pair is only logged and focused, with no selection
        // applied.
        editText?.selectRange(start, end, null)
    }
}
