/*
 * Initializes ads with the premium state, then calls saveAsAudio with "Share".
 */
package app.ui

import app.ads.AdMobInitializer
import com.selsarel.android.readout.activities.MainActivity

suspend fun MainActivity.ShareCurrentText() {
    AdMobInitializer.initialize(this, isPremiumManaged)
    saveAsAudio("Share")
}
