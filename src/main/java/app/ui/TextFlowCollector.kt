/*
 * Collects the selection flow, passing each pair to a new SelectionCollector bound to the given
 * activity.
 */
package app.ui

import com.selsarel.android.readout.activities.MainActivity
import kotlinx.coroutines.flow.Flow

/**
 * 選択範囲のFlowから値を受け取る
 */
suspend fun collectTextFlow(mainActivity: MainActivity, flow: Flow<Pair<Int, Int>>) {
    flow.collect(SelectionCollector(mainActivity))
}
