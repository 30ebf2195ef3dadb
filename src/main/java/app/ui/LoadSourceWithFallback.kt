/*
 * Loads a source as a web page or a file, updates an ad-skip counter kept in shared preferences,
 * and reports success or failure through the optional callback. Any exception from these steps,
 * including the counter update, takes the error path.
 */
package app.ui

import android.util.Log
import com.selsarel.android.readout.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ソースを読み込み、成功/失敗をコールバックで通知します。
 */
suspend fun MainActivity.LoadSourceWithFallback(source: String, callback: ((Boolean) -> Unit)?) {
    try {
        val type = MainActivity.fileType(source)
        // Only the exact type "web" takes the page path; every other value goes to fetchFile.
        if (type == "web") {
            val text = MainActivity.fetchPage(this@LoadSourceWithFallback, source)
            withContext(Dispatchers.Main) {
                // The fetched page text goes in as the path argument with isSample false, so no
                // ads are initialized there and no callback is forwarded.
                ChangeSourceAndNotify(text, false, null)
            }
        } else {
            MainActivity.fetchFile(this, source)
        }
        // increment successful-load counter; from the threshold on, ResetOrIncrementCounter decides
        val shown = preference.context.getSharedPreferences(preference.dataPrefsName, 0).getInt(preference.adDontShowedCounterKey, 0)
        // Example: a stored 1 becomes 2; a stored 2 goes to ResetOrIncrementCounter, which writes
        // 0 or 3.
        if (shown >= 2) {
            withContext(Dispatchers.Main) {
                ResetOrIncrementCounter(shown)
            }
        } else preference.setAdDontShowCounter(shown + 1)
        callback?.invoke(true)
    } catch (e: Exception) {
        // 読み込めなかったことを知らせる
        Log.i("taro", "読み込みできない　" + e.message)
        // The error task runs on the main thread before the callback receives false.
        withContext(Dispatchers.Main) {
            ShowLoadErrorTask(this@LoadSourceWithFallback, null, null).invokeSuspend(Unit)
        }
        callback?.invoke(false)
    }
}
