package app.ads

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** The ads' state: whether the ads SDK is ready, the unit ids, and whether ads are removed. */
class AdConfig {
    companion object {
        @JvmField
        var enabled = false

        @JvmField
        var bannerId: String? = null

        @JvmField
        var interstitialId: String? = null

        /** true while ads are removed; the banners watch it. */
        @JvmField
        val adStatus = MutableLiveData(false)

        @JvmStatic
        fun register(owner: LifecycleOwner, observer: Observer<Boolean>) = adStatus.observe(owner, observer)

        @JvmStatic
        fun unregister(observer: Observer<Boolean>) = adStatus.removeObserver(observer)
    }
}
