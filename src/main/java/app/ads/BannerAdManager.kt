/*
 * Places an adaptive banner in a container, waits for the container's first non-zero-width layout
 * before loading it, and keeps the container's height and visibility in line with the hide flag,
 * the ad switch and a daily tap limit. setupAdView builds the AdView and adSize, its layout
 * listener sets initialized and calls loadAd, and loadAd first calls updateVisibility, which does
 * nothing until initialized is true.
 */
package app.ads

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BannerAdManager {
    var adView: AdView? = null
    var adSize: AdSize? = null
    var initialized = false
    /**
     * Counts immediate retries of loadAd; nothing here resets it, so at most five retries happen
     * over this instance's life.
     */
    var retryCount = 0

    fun updateVisibility(
        context: Context,
        adViewContainer: FrameLayout,
        shouldHideAds: Boolean,
    ) {
        // Before setupAdView's layout listener has run there is no sized ad, so the container is
        // left untouched.
        if (!initialized) return
        if (shouldHideAds) {
            adViewContainer.removeView(adView)
            adViewContainer.visibility = View.GONE
            adViewContainer.layoutParams.height = 0
            return
        }
        // With adSize null the container collapses to 0 px, and requestLayout runs only when the
        // height really changes.
        val adHeight =
            if (adSize != null) {
                adSize!!.getHeightInPixels(adViewContainer.context)
            } else {
                0
            }
        if (adViewContainer.layoutParams.height != adHeight) {
            adViewContainer.layoutParams.height = adHeight
            adViewContainer.requestLayout()
        }
        val prefs = context.getSharedPreferences("Data", Context.MODE_PRIVATE)
        val lastDate = prefs.getString("LastTapDate", "") ?: ""
        val today =
            SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date())
        // 1 when today's tap count has reached the limit
        val tapCount =
            if (lastDate == today && prefs.getInt("TapCount", 0) >= 10) 1 else 0
        val adsRemoved = AdConfig.adStatus.value
        // A true ads-removed status or the reached tap limit hides the banner; INVISIBLE, unlike
        // GONE above, keeps the container's height so the layout does not shift.
        if (adsRemoved == true || tapCount != 0) {
            adViewContainer.visibility = View.INVISIBLE
            Log.i("yoshi", "バナー広告の表示を非表示にしました。")
        } else {
            adViewContainer.visibility = View.VISIBLE
            Log.i(
                "yoshi",
                "バナー広告の表示を表示にしました。 " + adViewContainer.height,
            )
        }
    }

    fun loadAd(
        context: Context,
        adViewContainer: FrameLayout,
        shouldHideAds: Boolean,
    ) {
        updateVisibility(context, adViewContainer, shouldHideAds)
        // Repeated because updateVisibility returns early before initialization and would not have
        // zeroed the height.
        if (shouldHideAds) {
            adViewContainer.layoutParams.height = 0
            return
        }
        if (!AdConfig.enabled) return
        if (initialized) {
            val adUnitId = AdConfig.bannerId
            // All three exist only after setupAdView's listener has run; a missing one or a thrown
            // exception falls through to the retry, which recurses at once without delay.
            if (adUnitId != null && adSize != null && adView != null) {
                val adView2 = adView!!
                adView2.setAdSize(adSize!!)
                adView2.setAdUnitId(adUnitId)
                adView2.setAdListener(BannerAdListener(this, 0))
                val adRequest = AdRequest.Builder().build()
                try {
                    // FOCUS_BLOCK_DESCENDANTS
                    adView2.descendantFocusability = 393216
                    Log.i("yoshi", "バナー広告の読み込みを開始します。")
                    adView2.loadAd(adRequest)
                    return
                } catch (e: Exception) {
                }
            }
        }
        // Retry up to five times while the ad cannot be loaded yet
        if (retryCount < 5) {
            retryCount++
            loadAd(context, adViewContainer, shouldHideAds)
        }
    }

    fun setupAdView(
        context: Context,
        adViewContainer: FrameLayout,
        shouldHideAds: Boolean,
        onReady: () -> Unit,
    ) {
        if (initialized) return
        val bannerAdView = AdView(context)
        adView = bannerAdView
        adViewContainer.removeAllViews()
        adViewContainer.addView(adView)
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // Before layout the container width is 0, so the screen width is used; dividing by density
        // gives dp, e.g. 1080 px at density 2.75 gives 392 dp after truncation.
        var adWidthPixels = adViewContainer.width.toFloat()
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        adSize =
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                context,
                (adWidthPixels / density).toInt(),
            )
        adViewContainer.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Zero-width layout passes keep the listener waiting; it is removed before
                    // loading so setup runs once.
                    if (adViewContainer.width == 0) return
                    adViewContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Must be set before loadAd, or loadAd would skip loading and updateVisibility
                    // would return early.
                    initialized = true
                    loadAd(context, adViewContainer, shouldHideAds)
                    onReady.invoke()
                }
            },
        )
    }
}
