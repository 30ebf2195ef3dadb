package app.service

import android.support.v4.media.session.MediaSessionCompat
import app.purchase.SpeechController
import com.selsarel.android.readout.service.TextToSpeechService

/**
 * The media session's transport controls (system media controls, headset and Bluetooth buttons),
 * doing what the notification's actions do.
 */
class MediaSessionCallback(private val service: TextToSpeechService) : MediaSessionCompat.Callback() {
    override fun onPlay() = service.startPlayback(service)
    override fun onPause() = service.stopPlayback()
    override fun onStop() = service.stopPlayback()
    override fun onSkipToNext() = SpeechController.playNext()
    override fun onSkipToPrevious() = SpeechController.playPrevious()
    override fun onSeekTo(pos: Long) = service.seekTo(pos.toDouble())
}
