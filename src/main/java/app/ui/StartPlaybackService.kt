/*
 * Starts the text-to-speech service with one of two intent actions, chosen by whether the activity
 * is already bound, and records progress and failures to Crashlytics. When bound, the play action
 * is sent; otherwise loadData must return true before the bind action is sent, and a false result
 * only logs a message. Each Crashlytics call sits in its own try, so a logging failure prints a
 * stack trace instead of escaping. startService runs on the main dispatcher.
 */
package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.content.Intent
import com.selsarel.android.readout.activities.MainActivity
import com.selsarel.android.readout.service.TextToSpeechService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.StartPlaybackService() {
    // If service is enabled, start the service action
    try {
        FirebaseCrashlytics.getInstance().log("サービスを開始します。")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    if (bound) {
        try {
            val svc = Intent(this, TextToSpeechService::class.java)
            svc.action = "com.selsarel.android.readout.DISPLAY_PLAY"
            // Only startService is switched to the main thread; the rest runs on the caller's
            // dispatcher.
            withContext(Dispatchers.Main) {
                startService(svc)
            }
        } catch (e: Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("サービスの開始でエラーが発生しました。2")
                } catch (inner: Exception) {
                    inner.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (inner2: Exception) {
                inner2.printStackTrace()
            }
        }
    } else {
        try {
            // An exception from loadData or startService reaches the catch below, logged with tag
            // 1; the bound branch uses tag 2.
            if (MainActivity.loadData(this)) {
                val svc = Intent(this, TextToSpeechService::class.java)
                svc.action = "com.selsarel.android.readout.ON_BIND"
                withContext(Dispatchers.Main) {
                    startService(svc)
                }
            } else {
                try {
                    FirebaseCrashlytics.getInstance().log("サービスの開始に失敗しました。")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("サービスの開始でエラーが発生しました。1")
                } catch (inner: Exception) {
                    inner.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (inner2: Exception) {
                inner2.printStackTrace()
            }
        }
    }
}
