package app.core

import app.purchase.SpeechController
import app.state.PlaybackState
import kotlin.Pair

/**
 * Posted when reading runs out of text: mode 1 (previous before the first block) goes back to the
 * top; the others (the end reached) leave the position at the end of the text, stopped.
 */
class EndOfTextRunnable(private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 1) {
            SpeechController.highlightRange(Pair(0, 0))
            SpeechController.updateState(PlaybackState.Stopped, TimeRecord(0.0))
        } else {
            SpeechController.refreshPosition()
        }
    }
}
