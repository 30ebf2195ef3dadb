package app.ui

import app.ads.AdMobInitializer
import com.selsarel.android.readout.activities.MainActivity

/**
 * Expects shown as read by the caller; the stored value isn't reread.
 */
suspend fun MainActivity.ResetOrIncrementCounter(shown: Int) {
    if (AdMobInitializer.initialize(this, isPremiumManaged)) {
        // Reset the counter when initialize reports success, otherwise keep counting
        preference.setAdDontShowCounter(0)
    } else preference.setAdDontShowCounter(shown + 1)
}
