/*
 * Finishes setting up the fallback TextToSpeech instance in English after the preferred engine
 * could not be used. Both mode values run the same steps: set English, install the utterance
 * listener, report resultRef's current element to onReady, and possibly ask the service to show
 * the engine dialog.
 */
package app.purchase

import android.speech.tts.TextToSpeech
import app.state.EngineAction
import com.selsarel.android.readout.service.TextToSpeechService
import kotlin.jvm.internal.Ref
import java.util.Locale

class TtsFallbackInitListener(
    private val onReady: (String) -> Unit,
    private val resultRef: Ref.ObjectRef<String>,
    private val showDialog: Boolean,
    private val isSilent: Boolean,
    private val mode: Int
) : TextToSpeech.OnInitListener {

    /**
     * Language-only locale, with no country.
     */
    private val english = Locale("en")

    override fun onInit(status: Int) {
        when (mode) {
            0 -> {
                // Googleエンジンで言語が利用できなかった場合
                SpeechController.tts?.language = english
                SpeechController.setUtteranceListener()
                // onReady gets whatever resultRef holds when init completes, not an engine name
                // from this listener.
                onReady(resultRef.element)
                // The dialog event is sent only when showDialog is set and isSilent is false, and
                // only if the service and its engineEvents exist.
                if (showDialog && !isSilent) {
                    (SpeechController.service as TextToSpeechService?)?.engineEvents?.postValue(EngineAction.ShowEngineDialog)
                }
            }
            else -> {
                // Googleエンジンの初期化に失敗した場合
                SpeechController.tts?.language = english
                SpeechController.setUtteranceListener()
                onReady(resultRef.element)
                if (showDialog && !isSilent) {
                    (SpeechController.service as TextToSpeechService?)?.engineEvents?.postValue(EngineAction.ShowEngineDialog)
                }
            }
        }
    }
}
