package app.service

import android.os.Binder
import com.selsarel.android.readout.service.TextToSpeechService

/** The binder the main screen gets when it binds the reading service. */
class ServiceBinder(@JvmField val service: TextToSpeechService) : Binder()
