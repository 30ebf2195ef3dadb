/*
 * Waits for the first available network on behalf of ActivityTask, unregisters itself through the
 * reference that task filled in, and posts a text update to MainActivity.
 */
package app.ui

import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import app.runnables.TextUpdateTask
import app.tasks.UiTask
import com.selsarel.android.readout.activities.MainActivity
import kotlin.jvm.internal.Ref

class NetworkAvailableCallback(
    val handled: Ref.BooleanRef,
    val connectivityManager: ConnectivityManager,
    val callbackRef: Ref.ObjectRef<Any?>,
    val activity: MainActivity,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        Log.i("yoshi", "ネットワークが見つかりました。")
        // Only react to the first available network
        if (handled.element) return
        handled.element = true
        val callback = callbackRef.element as ConnectivityManager.NetworkCallback
        connectivityManager.unregisterNetworkCallback(callback)
        // Network callbacks run off the main thread, so the update is posted to the decor view to
        // reach the UI thread.
        val uiTask = UiTask(6)
        activity.window.decorView.post(TextUpdateTask(uiTask, activity, 12))
    }

    override fun onLost(network: Network) {
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
