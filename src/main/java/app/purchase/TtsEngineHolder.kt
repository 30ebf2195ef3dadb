package app.purchase

import androidx.lifecycle.MutableLiveData
import java.util.Locale

/** An engine and the language it reads, as the settings and the engine checks compare them. */
data class TtsEngineInfo(@JvmField val engineName: String?, @JvmField val locale: Locale?)

/** The engine in use, and its changes for whoever watches them. */
object TtsEngineHolder {
    @JvmField
    var current: TtsEngineInfo? = null

    @JvmField
    val engineLiveData = MutableLiveData<TtsEngineInfo>()
}
