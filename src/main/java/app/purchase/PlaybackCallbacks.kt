package app.purchase

import app.state.PlaybackState

/** What SpeechController reports back to the service that owns it. */
interface PlaybackCallbacks {
    fun setPlaybackState(playbackState: PlaybackState)
}
