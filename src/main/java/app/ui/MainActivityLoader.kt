/*
 * Exposes MainActivity.loadData for the held activity as a suspend call.
 */
package app.ui

import com.selsarel.android.readout.activities.MainActivity

class MainActivityLoader(
    val activity: MainActivity,
) {
    suspend fun load() {
        MainActivity.loadData(activity)
    }
}
