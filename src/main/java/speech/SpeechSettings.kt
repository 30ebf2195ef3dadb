package speech

import androidx.lifecycle.MutableLiveData

/** The speech rate and pitch the engine reads with (1.0 is the engine's normal). */
object SpeechSettings {
    @JvmField
    val speechRate = MutableLiveData(1.0f)

    @JvmField
    val pitch = MutableLiveData(1.0f)
}
