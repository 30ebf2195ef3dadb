package text

import app.text.TextStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

/**
 * The page's file-save job while the main screen is shown: a changed text is saved once it has
 * been left alone for [seconds] seconds.
 */
fun TextStoreTask(seconds: Int): suspend CoroutineScope.() -> Unit = {
    TextStore.textState.map { it?.text }.distinctUntilChanged().drop(1).collectLatest {
        delay(seconds * 1000L)
        TextStore.saveText()
    }
}
