package app.state

/** Whether the service is reading aloud. */
enum class PlaybackState { Playing, Stopped }
