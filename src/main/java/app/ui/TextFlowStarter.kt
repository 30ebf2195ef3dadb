/*
 * Collects the selection flow only while the activity is at least STARTED; repeatOnLifecycle
 * cancels collection on stop, restarts it on the next start, and suspends until destroyed.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.selsarel.android.readout.activities.MainActivity
import kotlinx.coroutines.flow.Flow

/**
 * ライフサイクルがSTARTEDの間、選択範囲のFlowを収集する
 */
suspend fun startTextFlow(mainActivity: MainActivity, flow: Flow<Pair<Int, Int>>) {
    val lifecycle = mainActivity.lifecycle
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectTextFlow(mainActivity, flow)
    }
}
