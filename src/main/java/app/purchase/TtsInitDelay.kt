/*
 * After a 100 ms delay, replaces SpeechController.tts with a new TextToSpeech on the application
 * context, passing onReady to TtsInitListener.
 */
package app.purchase

import android.speech.tts.TextToSpeech
import com.selsarel.android.readout.process.MyApplication
import kotlinx.coroutines.delay

suspend fun TtsInitDelay(onReady: (String) -> Unit) {
    delay(100)
    SpeechController.tts =
        TextToSpeech(
            MyApplication.instance.applicationContext,
            TtsInitListener(
                onReady,
            ),
        )
}
