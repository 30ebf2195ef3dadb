package app.database

import android.media.MediaPlayer

/** The silent player that keeps the app the active media app while it reads. */
class MediaPlayerHolder {
    var player: MediaPlayer? = null
}
