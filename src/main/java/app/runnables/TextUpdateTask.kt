package app.runnables

import app.tasks.UiTask
import app.ui.MainActivityHandler
import com.selsarel.android.readout.activities.MainActivity

/** On the main thread: gathers consent, then goes on to the ads start (MainActivityHandler 22). */
class TextUpdateTask(private val task: UiTask, private val activity: MainActivity, private val mode: Int) : Runnable {
    override fun run() {
        task.gatherConsent(activity) { canRequestAds -> MainActivityHandler(activity, 22).invoke(canRequestAds) }
    }
}
