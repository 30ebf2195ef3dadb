/*
 * Runs one of three UI actions chosen by kind, casting target to the activity that action needs: 0
 * starts the banner on MainActivity or waits for a network, 1 shows a saved toast on MainActivity,
 * and any other value opens the system text-to-speech settings from ConfigActivity. A kind that
 * does not match the target's class fails the cast with ClassCastException.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.AdConfig
import app.ads.AdMobInitializer
import com.selsarel.android.readout.activities.ConfigActivity
import com.selsarel.android.readout.activities.MainActivity
import kotlin.jvm.internal.Ref

class ActivityTask(
    val target: androidx.appcompat.app.AppCompatActivity,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                Log.i("yoshi", "AdViewContainerを初期化しました。")
                if (AdConfig.enabled) {
                    activity.bannerAdView.loadAd(activity, activity.binding.adViewContainer as FrameLayout, activity.isPremiumManaged)
                    // AdMob is initialized only when no instance exists yet.
                    if (AdMobInitializer.getInstance() == null) {
                        AdMobInitializer.initialize(activity)
                    }
                } else {
                    // Wait until a network becomes available
                    val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val nrb = NetworkRequest.Builder().build()
                    val handled = Ref.BooleanRef()
                    // Filled after construction so the callback can unregister itself; handled is
                    // shared by the callback and the observer below.
                    val callbackRef = Ref.ObjectRef<Any?>()
                    val cb = NetworkAvailableCallback(handled, cm, callbackRef, activity)
                    callbackRef.element = cb
                    cm.registerNetworkCallback(nrb, cb)
                    // A screen that goes before any network came takes its callback with it.
                    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            // Once the callback has run it has already unregistered itself, and
                            // unregistering again would throw IllegalArgumentException, so handled
                            // guards this.
                            if (!handled.element) cm.unregisterNetworkCallback(cb)
                        }
                    })
                }
                return
            }
            1 -> {
                Toast.makeText(
                    (target as MainActivity).applicationContext,
                    com.selsarel.android.readout.R.string.save_comp,
                    Toast.LENGTH_LONG,
                ).show()
                return
            }
            else -> {
                val activity = target as ConfigActivity
                val intent = Intent()
                intent.action = "com.android.settings.TTS_SETTINGS"
                try {
                    activity.ttsSettingsLauncher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        activity.applicationContext,
                        com.selsarel.android.readout.R.string.notSupported,
                        Toast.LENGTH_LONG,
                    ).show()
                }
                return
            }
        }
    }
}
