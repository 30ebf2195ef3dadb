package retry

import android.content.Intent
import com.selsarel.android.readout.activities.MainActivity

/** Tries once more to restart the main screen in a fresh task with the intent it was given. */
class RestartRunnable(private val activity: MainActivity, private val original: Intent, private val mode: Int) : Runnable {
    override fun run() {
        val intent = Intent(original).setClass(activity, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        try {
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            activity.isRestarting = false
            activity.refreshText()
        }
    }
}
