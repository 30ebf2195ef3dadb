/*
 * Any kind of focus loss stops playback on the service: permanent, transient, or transient where
 * ducking is allowed. Reading therefore never continues at a lowered volume, and gains are
 * ignored.
 */
package playback

import android.media.AudioManager
import com.selsarel.android.readout.service.TextToSpeechService

/** Stops reading when another app takes the audio focus. */
class AudioFocusListener(private val service: TextToSpeechService) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> service.stopPlayback()
        }
    }
}
