package app.ads

import app.core.TimeRecord
import app.purchase.SpeechController
import app.state.EngineAction
import app.state.PlaybackState
import com.selsarel.android.readout.service.TextToSpeechService
import kotlin.Pair

/**
 * Posted when reading runs out of text: mode 1 (previous before the first block) goes back to the
 * top; the others (the end reached) leave the position at the end of the text, stopped, and send
 * the main screen the event that counts a use (and may show the review prompt or an ad).
 */
open class AdRunnable(private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 1) {
            SpeechController.highlightRange(Pair(0, 0))
            SpeechController.updateState(PlaybackState.Stopped, TimeRecord(0.0))
        } else {
            SpeechController.refreshPosition()
            (SpeechController.service as TextToSpeechService?)?.engineEvents?.postValue(EngineAction.CheckPurchase)
        }
    }
}

/** The same runnable, as the end of the text reached in the utterance listener posts it. */
class ResetRunnable(mode: Int) : AdRunnable(mode)
