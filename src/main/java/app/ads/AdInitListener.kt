package app.ads

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Marks the ads SDK ready and reports it to the start-up step that asked. */
class AdInitListener(private val callback: (Boolean) -> Unit) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        AdConfig.enabled = true
        callback(true)
    }
}
