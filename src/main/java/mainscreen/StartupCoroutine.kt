package mainscreen

import app.text.TextStore
import app.ui.startTextFlow
import com.selsarel.android.readout.activities.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Started with the main screen: while it is shown, each selection the reader sets (a page model
 * whose selection asks to notify) is moved into the editor, on the main thread that owns it.
 */
fun StartupCoroutine(activity: MainActivity): suspend CoroutineScope.() -> Unit = {
    val selections = TextStore.textState
        .filter { it != null && it.selectionInfo.notifyUpdate }
        .map { Pair(it!!.selectionInfo.start, it.selectionInfo.end) }
    withContext(Dispatchers.Main) { startTextFlow(activity, selections) }
}
