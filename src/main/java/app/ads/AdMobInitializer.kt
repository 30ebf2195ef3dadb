package app.ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The interstitial ad: loaded ahead, shown to users who have not paid, then loaded again. */
object AdMobInitializer {
    @JvmStatic
    var interstitialAd: InterstitialAd? = null

    @JvmStatic
    var isLoading = false

    @JvmStatic
    fun getInstance(): InterstitialAd? = interstitialAd

    /** Loads the next interstitial unless one is loaded or loading. */
    @JvmStatic
    fun initialize(activity: Activity) {
        val unitId = AdConfig.interstitialId
        if (!AdConfig.enabled || unitId == null || isLoading || interstitialAd != null) return
        isLoading = true
        InterstitialAd.load(activity, unitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                isLoading = false
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                isLoading = false
            }
        })
    }

    /**
     * Shows the loaded interstitial to a user who has not paid and returns once it is closed;
     * true when one was shown. The next one is loaded either way.
     */
    suspend fun initialize(activity: Activity, isPremium: Boolean): Boolean {
        val ad = interstitialAd
        if (isPremium || ad == null) {
            if (!isPremium) initialize(activity)
            return false
        }
        interstitialAd = null
        val shown = suspendCancellableCoroutine { continuation ->
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() = continuation.resume(true)
                override fun onAdFailedToShowFullScreenContent(error: AdError) = continuation.resume(false)
            })
            ad.show(activity)
        }
        initialize(activity)
        return shown
    }
}
