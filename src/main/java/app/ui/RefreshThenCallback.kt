/*
 * Initializes ads with the activity's premium state, then invokes the optional callback if
 * present.
 */
package app.ui

import app.ads.AdMobInitializer
import com.selsarel.android.readout.activities.MainActivity

/**
 * AdMobInitializer を実行してからコールバックを呼びます。
 */
suspend fun MainActivity.RefreshThenCallback(callback: (() -> Unit)?) {
    AdMobInitializer.initialize(this, isPremiumManaged)
    callback?.invoke()
}
