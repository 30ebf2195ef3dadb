package app.ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Counts the banner's taps of the day in prefs "Data" (TapCount, LastTapDate), which
 * BannerAdManager.updateVisibility reads to hide the banner after ten.
 */
class BannerAdListener(private val manager: BannerAdManager, private val mode: Int) : AdListener() {
    override fun onAdClicked() {
        val context: Context = manager.adView?.context ?: return
        val prefs = context.getSharedPreferences("Data", Context.MODE_PRIVATE)
        val today = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date())
        val count = if (prefs.getString("LastTapDate", "") == today) prefs.getInt("TapCount", 0) + 1 else 1
        prefs.edit().putString("LastTapDate", today).putInt("TapCount", count).apply()
    }
}
