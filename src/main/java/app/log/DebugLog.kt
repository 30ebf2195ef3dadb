package app.log

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** The app's debug log: steps and tap counts to the Android log, breadcrumbs to the crash log. */
object DebugLog {
    private const val TAG = "Readout"

    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
        FirebaseCrashlytics.getInstance().log(message)
    }

    @JvmStatic
    fun log(prefix: StringBuilder, count: Int, tag: String) {
        Log.i(tag, prefix.append(count).toString())
    }

    @JvmStatic
    fun appendAndLog(prefix: StringBuilder, count: Int, tag: String) = log(prefix, count, tag)

    @JvmStatic
    fun logCount(prefix: StringBuilder, count: Int, tag: String) = log(prefix, count, tag)
}
