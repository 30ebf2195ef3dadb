/*
 * Runs text-to-speech readout as a media browser service: it creates the speech engine and the
 * shared controller state, publishes a media session and a media-style notification, and holds a
 * partial wake lock and audio focus while reading. Commands arrive three ways: notification
 * buttons and other start intents reach onStartCommand, media controllers reach the session
 * callback, and bound clients use the ServiceBinder returned from onBind. The controller reports
 * state back through setPlaybackState, which refreshes the session state, the notification and the
 * playbackState LiveData. onCreate must run before any other member is used, because the session,
 * notification manager, wake lock and audio manager are only assigned there.
 */
package com.selsarel.android.readout.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.speech.tts.TextToSpeech
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.selsarel.android.readout.R
import com.selsarel.android.readout.activities.MainActivity
import com.selsarel.android.readout.process.MyApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.log.DebugLog
import app.core.TimeRecord
import playback.AudioFocusListener
import app.service.MediaSessionCallback
import app.state.PlaybackState
import app.service.ServiceBinder
import app.state.SingleLiveEvent
import app.state.EngineAction
import app.core.SaveAudioResult
import app.prefs.PrefsStore
import kotlin.Pair
import app.purchase.PlaybackCallbacks
import app.purchase.SpeechController
import app.purchase.TtsEngineHolder
import app.ui.TtsAction
import speech.SpeechSettings
import app.ui.TtsInitListener
import app.text.TextStore
import java.util.concurrent.Executors

/**
 * TextToSpeechService は読み上げの通知エリアウィジェットとメディアセッションを制御するためのサービスです。
 */
class TextToSpeechService : MediaBrowserServiceCompat(), PlaybackCallbacks {
    companion object {

        /**
         * DEFAULT_FLAGS は PendingIntent に付けるフラグです（Android 12 以降は FLAG_IMMUTABLE）。
         */
        val DEFAULT_FLAGS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            // Below Android 12 no flag is added, so the PendingIntents keep the platform's default
            // mutability.
            0
        }

        const val NOTIFICATION_CHANNEL_ID = "com.selsarel.android.readout.channel"
        const val ACTION_PREVIOUS = "com.selsarel.android.readout.ACTION_PREVIOUS"
        /**
         * The notification buttons send ACTION_PREVIOUS, ACTION_PLAY or ACTION_PAUSE, and
         * ACTION_NEXT as start intents, and onStartCommand dispatches on these same strings, so
         * both sides must change together.
         */
        const val ACTION_PLAY = "com.selsarel.android.readout.ACTION_PLAY"
        const val ACTION_PAUSE = "com.selsarel.android.readout.ACTION_PAUSE"
        const val ACTION_NEXT = "com.selsarel.android.readout.ACTION_NEXT"
        /**
         * ACTION_DISPLAY_PLAY and ACTION_ON_BIND only bring the service to the foreground, with
         * the play button shown as pause or as play; they do not start speech.
         */
        const val ACTION_DISPLAY_PLAY = "com.selsarel.android.readout.DISPLAY_PLAY"
        const val ACTION_ON_BIND = "com.selsarel.android.readout.ON_BIND"
    }

    /**
     * Holds the last focus request so that releaseAudioFocus can abandon exactly that request;
     * requestAudioFocus replaces it on each call.
     */
    private var audioFocusRequest: AudioFocusRequest? =  null

    /**
     * Created once in onCreate and reused; acquire and release both check isHeld, so the
     * reference-counted lock never goes above one hold.
     */
    private var wakeLock: PowerManager.WakeLock?  = null
    private var audioManager: AudioManager? = null

    /**
     * _playbackState はサービスのプレイバックステートを保持します。
     */
    private val _playbackState = MutableLiveData<PlaybackState>()
    /**
     * No type is declared, so this exposes the MutableLiveData itself; in this class only
     * setPlaybackState writes it, through postValue.
     */
    val playbackState = _playbackState

    private val _positionData = MutableLiveData<Any>()
    val positionData = _positionData

    private val _engineEvents = SingleLiveEvent<EngineAction>()
    val engineEvents = _engineEvents

    private val _exportProgress = MutableLiveData<Any>()
    val exportProgress = _exportProgress

    private val _savedAudio = SingleLiveEvent<SaveAudioResult>()
    val savedAudio = _savedAudio

    override fun onCreate() {
        super.onCreate()
        // Each Crashlytics call is wrapped on its own so that a logging failure can never stop
        // service creation.
        try {
            FirebaseCrashlytics.getInstance().log("サービスをクリエイトします")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // TTS エンジンを初期化します。
        try {
            FirebaseCrashlytics.getInstance().log("TTSエンジンの初期化を行います。")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The preferences and the single-thread executor are placed on the shared SpeechController
        // before the engine is built further down.
        SpeechController.preferences = PrefsStore(applicationContext)
        SpeechController.executor = Executors.newSingleThreadExecutor()
        // These observers use the process lifecycle, not the service's, so they would outlive this
        // instance; onDestroy removes them.
        SpeechSettings.speechRate.observe(ProcessLifecycleOwner.get()) { rate ->
            SpeechController.tts?.setSpeechRate(rate)
        }
        SpeechSettings.pitch.observe(ProcessLifecycleOwner.get()) { pitch ->
            SpeechController.tts?.setPitch(pitch)
        }
        // An engine or language chosen in the system's speech settings is applied (TtsAction 7).
        TtsEngineHolder.engineLiveData.observe(ProcessLifecycleOwner.get()) { TtsAction(7).invoke(it) }
        // Initialisation completes asynchronously; on success the listener checks the language and
        // sets the utterance listener, on failure it raises the engine dialog.
        SpeechController.tts = TextToSpeech(applicationContext, TtsInitListener(1))
        // Publishes this instance on the shared controller, so controller code can reach the
        // service while it is alive.
        SpeechController.service = this

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 通知チャンネルが未作成の場合のみ作成します。
        if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "Readout Notification Channel",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                setShowBadge(true)
            }

            notificationManager.createNotificationChannel(channel)
        }

        // Androidデバイス内からアクセスできるセッションを作成します。
        mediaSession = MediaSessionCompat(applicationContext, "ReadoutSession").apply {
            // A null handler makes session callbacks run on the looper of the thread that set the
            // callback, here the main thread.
            setCallback(MediaSessionCallback(this@TextToSpeechService), null)
            setFlags(MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS)
            isActive = true
        }

        val metadata = MediaMetadataCompat.Builder().apply {
            // The duration is fixed at one hour in milliseconds; seekTo divides a position by the
            // same 3,600,000, so the seek bar maps to a fraction of the text rather than real
            // audio time.
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 3_600_000L)
        }.build()

        mediaSession.setMetadata(metadata)

        val activityIntent = PendingIntent.getActivity(this, 5559, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        mediaSession.setSessionActivity(activityIntent)
        // Setting the token here lets MediaBrowserServiceCompat hand the session to browsers that
        // connect through onGetRoot.
        sessionToken = mediaSession.sessionToken

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // The partial lock keeps the CPU running with the screen off. It is taken on play with no
        // timeout and held until stopReadout, stopPlayback or a Stopped state releases it.
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "com.selsarel.android.readout.services.TextToSpeechService:WakeLock"
        )
        // Stays null if onCreate has not run; requestAudioFocus then throws into its catch, while
        // releaseAudioFocus simply skips the call.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager


        try {
            FirebaseCrashlytics.getInstance().log("サービスをクリエイトしました。")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * onDestroy はサービスのデストロイフェースです。
     */
    override fun onDestroy() {
        try {
            FirebaseCrashlytics.getInstance().log("サービスをデストロイします。")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Teardown order: first the wake lock, focus and foreground are dropped, then the
            // session is deactivated and released, then the shared controller is released and the
            // process-wide observers removed.
            stopReadout()
            if (mediaSession.isActive) {
                mediaSession.isActive = false
            }
            // サービスインスタンス内で生成されたコールバックを解除
            mediaSession.setCallback(null)
            // After release the session cannot be used again; a new onCreate builds a fresh one.
            mediaSession.release()
            SpeechController.release()
            // The next onCreate observes again, so this instance's observers go with it.
            SpeechSettings.speechRate.removeObservers(ProcessLifecycleOwner.get())
            SpeechSettings.pitch.removeObservers(ProcessLifecycleOwner.get())
            TtsEngineHolder.engineLiveData.removeObservers(ProcessLifecycleOwner.get())
        } catch (e: Exception) {
            // An exception in any step above skips the remaining steps, but it is recorded and
            // super.onDestroy still runs.
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("サービスのデストロイに失敗しました")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onDestroy()

    }

    /**
     * onBind はサービスのバインドです。
     */
    override fun onBind(intent: Intent?): IBinder? {
        try {
            FirebaseCrashlytics.getInstance().log("サービスをバインドしました。")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A media browser (the system's media controls) connects through the browser binder.
        if (intent?.action == SERVICE_INTERFACE) return super.onBind(intent)
        // Every other bind, including one with no intent, gets the app's own ServiceBinder
        // wrapping this instance.
        return binder
    }

    /**
     * onUnbind はサービスのアンバインドです。
     */
    override fun onUnbind(intent: Intent?): Boolean {
        try {
            FirebaseCrashlytics.getInstance().log("サービスをアンバインドしました。 サービスのデストロイフラグ $stopOnUnbind")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // stopOnUnbind is a one-shot flag: when set, the next unbind stops readout and the flag is
        // cleared, so later unbinds keep the service running.
        if (stopOnUnbind) {
            try {
                stopReadout()
            } catch (e: Exception) {
                try {
                    try {
                        FirebaseCrashlytics.getInstance().log("サービスのアンバインドに失敗しました")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            stopOnUnbind = false
        }
        // Returning true asks the system to call onRebind, not onBind, when a client binds again
        // after all clients have unbound.
        return true
    }

    /**
     * onStartCommand はサービスの起動イベントを処理します。
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        DebugLog.log("サービスのスタートコマンド")
        // A null intent or an unknown action falls through the when and does nothing.
        when (intent?.action) {
            ACTION_DISPLAY_PLAY -> {
                Log.i("ReadoutService", "スタートコマンドプレイ表示")
                DebugLog.log("スタートコマンドプレイ表示")
                startForegroundPlayback(true)
            }

            ACTION_ON_BIND -> {
                Log.i("ReadoutService", "スタートコマンドバインド")
                DebugLog.log("スタートコマンドバインド")
                startForegroundPlayback(false)

            }

            ACTION_PLAY -> {
                Log.i("ReadoutService", "スタートコマンドプレイセッション")
                DebugLog.log("スタートコマンドプレイ")
                // Passes this as the service argument, so the wake lock is taken on this same
                // instance after playback starts.
                startPlayback(this)
            }

            ACTION_PAUSE -> {
                Log.i("ReadoutService", "スタートコマンドポーズセッション")
                DebugLog.log("スタートコマンドポーズ")
                stopPlayback()

            }

            ACTION_NEXT -> {
                Log.i("ReadoutService", "スタートコマンド次へ")
                DebugLog.log("スタートコマンド次へ")
                SpeechController.playNext()

            }

            ACTION_PREVIOUS -> {
                Log.i("ReadoutService", "スタートコマンド前へ")
                DebugLog.log("スタートコマンド前へ")
                SpeechController.playPrevious()

            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start intent arrives.
        return START_NOT_STICKY
    }

    /**
     * stopReadout は WakeLock とオーディオフォーカスを解放し、サービスを停止します。
     */
    private fun stopReadout() {
        try {
            try {
                FirebaseCrashlytics.getInstance().log("サービスを停止します。")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Wake lock and focus are released before leaving the foreground; stopSelf then ends
            // the service once no client is still bound.
            releaseWakeLock()
            releaseAudioFocus()
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()

        } catch (e: Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("サービスの停止に失敗しました")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * acquireWakeLock はバックグラウンド、ロック時のオーディオプレイの停止を阻止します。
     */
    private fun acquireWakeLock() {
        try {
            // The isHeld check keeps repeated play commands from stacking holds on the
            // reference-counted lock; a null lock throws and is recorded below.
            if (wakeLock!!.isHeld.not()) {
                try {
                    FirebaseCrashlytics.getInstance().log("WakeLockを取得します")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Acquired with no timeout, so the hold lasts until releaseWakeLock.
                wakeLock!!.acquire()
            }
        } catch (e: Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("WakeLockの取得に失敗しました")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * releaseWakeLock はバックグラウンド、ロック時のオーディオプレイの停止の阻止を解除します。
     */
    private fun releaseWakeLock() {
        try {
            if (wakeLock!!.isHeld) {
                try {
                    FirebaseCrashlytics.getInstance().log("WakeLockを解放します")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                wakeLock!!.release()
            }
        } catch (e: Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("WakeLockの解放に失敗しました")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * startForegroundPlayback はサービスのフォアグランドを開始します。
     */
    private fun startForegroundPlayback(playing: Boolean) {
        try {
            // Focus is requested before the state update, so a focus listener sees the new request
            // before the notification changes.
            requestAudioFocus()
            // updatePlaybackState already posts the notification with notify; startForeground
            // below then binds the same notificationId to the foreground service.
            updatePlaybackState(if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)

            if (mediaSession.isActive.not()) {
                mediaSession.isActive = true
            }

            val notification = buildNotification(playing)
            // buildNotification returns null when it fails; the !! then throws into the catch, and
            // the service is not moved to the foreground.
            startForeground(notificationId, notification!!)
        } catch (e: Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("通知エリアのウィジェットをスタートする際にエラーが発生しました")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * updatePlaybackState はサービスのプレイバックステートイベントを処理します。
     */
    fun updatePlaybackState(playbackState: Int, position: Long? = null) {
        try {
            val playbackStateBuilder = PlaybackStateCompat.Builder().apply {
                // With no position given, the last stored playbackPosition is reused, so a plain
                // state change keeps the session's position; for example, after
                // updatePlaybackState(STATE_PLAYING, 120000) a later
                // updatePlaybackState(STATE_PAUSED) also reports 120000.
                setState(playbackState, position ?: playbackPosition, 1f)
                // The same five actions are offered in every state, so media controllers always
                // show play, pause, next and previous.
                setActions(
                    (PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_PAUSE or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE)
                )
                if (position != null) {
                    playbackPosition = position
                }
            }

            mediaSession.setPlaybackState(playbackStateBuilder.build())
            // Only STATE_PLAYING shows the pause button; every other state, including the paused
            // state used for Stopped, shows play.
            val notification = buildNotification(playbackState == PlaybackStateCompat.STATE_PLAYING)
            notificationManager.notify(notificationId, notification!!)
        } catch (e: Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("通知エリアのウィジェットの状態を変更する際にエラーが発生しました")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * setPlaybackState はサービスのプレイバックステートを受け取り
     * サービスのプレイバックステートライブデータを設定します。
     */
    override fun setPlaybackState(playbackState: PlaybackState) = when (playbackState) {
        // This is reached from TTS threads too, so the LiveData is posted.
        // Stopped releases the wake lock, but Playing does not acquire it; startPlayback does
        // that.
        PlaybackState.Playing -> {
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
            _playbackState.postValue(PlaybackState.Playing)
        }

        PlaybackState.Stopped -> {
            // Stopped is shown to the session and notification as paused, so the notification's
            // button offers play and the session stays active.
            releaseWakeLock()
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
            _playbackState.postValue(PlaybackState.Stopped)
        }
    }

    /**
     * mediaSession はサービスのメディアセッションを管理します。
     */
    private lateinit var mediaSession: MediaSessionCompat

    /**
     * notificationManager はサービスのノティフィケーションマネージャーを管理します。
     */
    private lateinit var notificationManager: NotificationManager

    /**
     * notificationId はサービスのノティフィケーションIDを管理します。
     */
    private val notificationId = 837145

    /**
     * startTime はサービスの開始時間を管理します。
     */
    private var startTime = 0L

    /**
     * playbackPosition はサービスのポジションを管理します。
     */
    private var playbackPosition: Long = 0

    /**
     * onLoadChildren はお呼びでないですが、
     * 必ず実装しなければならない抽象メソッドです。
     */
    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        // No browsable items are offered, so connected browsers see an empty tree and control
        // playback only through the session.
        result.sendResult(emptyList())
    }

    /**
     * Every client package gets the same root, whatever its uid or hints.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: android.os.Bundle?) =
        BrowserRoot("root", null)

    /**
     * onTaskRemoved はタスクが削除された時に動作します。
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        try {
            FirebaseCrashlytics.getInstance().log("タスクキルにて削除されました")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Swiping the app away from recent tasks ends readout, releasing the wake lock and focus
        // and stopping the service.
        stopReadout()
    }

    /**
     * binder はサービスのバインダーを管理します。
     */
    private val binder = ServiceBinder(this)

    /**
     * startPlayback はサービスのプレイバック制御を行います。
     */
    fun startPlayback(service: TextToSpeechService) {
        try {
            FirebaseCrashlytics.getInstance().log("再生します")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Playback is started before the wake lock is taken; a fresh start passes no text range to
        // playFrom.
        SpeechController.playFrom(service, null)
        service.acquireWakeLock()
    }

    /**
     * stopPlayback はサービスの停止を行います。
     */
    fun stopPlayback() {
        try {
            FirebaseCrashlytics.getInstance().log("停止します")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The controller is stopped first, then the CPU hold is dropped.
        SpeechController.stopPlayback()
        releaseWakeLock()
    }

    var stopOnUnbind = false

    /**
     * seekTo はサービスのシークを行います。
     */
    fun seekTo(position: Double) {
        try {
            FirebaseCrashlytics.getInstance().log("シークします")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Converts a millisecond position into a fraction of the one-hour duration set in
        // onCreate: 1,800,000 gives 0.5.
        val positionHour = position / 3_600_000
        // For a text of 1,000 characters and a fraction of 0.5 the index is 500; the !! requires
        // text to be loaded, or this throws and, unlike the other methods, is not caught here.
        val index = (TextStore.textState.value!!.text.length * (positionHour)).toInt()

        // Looks up the segment covering the one character at the index; the document must already
        // be loaded.
        val block = SpeechController.document!!.findSegment(index, index + 1)
        // The stored time is updated before the range is checked, so it changes even when no
        // segment is found and playback stops.
        SpeechController.updateState(
            SpeechController.playbackState,
            TimeRecord(positionHour)
        )
        if (block != null) {
            SpeechController.highlightRange(Pair(block.selectionStart, block.selectionEnd))
            // While paused only the highlight moves; while playing the current utterance is
            // stopped and speech restarts at the found segment's selection range.
            if (SpeechController.playbackState == PlaybackState.Playing) {
                SpeechController.tts?.stop()
                SpeechController.playFrom(
                    MyApplication.instance.applicationContext,
                    Pair(block.selectionStart, block.selectionEnd)
                )
            }
        } else {
            SpeechController.stopPlayback()
        }
    }

    /**
     * requestAudioFocus はオーディオフォーカスを取得します。
     */
    private fun requestAudioFocus() {
        try {
            // Any earlier request is abandoned first, so at most one focus request from this
            // service is held.
            releaseAudioFocus()
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()

            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).apply {
                setAudioAttributes(attributes)
                // With delayed gain accepted, the request can return a delayed result and the
                // grant later arrives through the listener; the returned result is not checked
                // here.
                setAcceptsDelayedFocusGain(true)
                setOnAudioFocusChangeListener(AudioFocusListener(this@TextToSpeechService))
            }.build()

            audioManager!!.requestAudioFocus(audioFocusRequest!!)
        } catch (e: Exception) {
            Log.e("ReadoutService", "getAudioFocusでエラー; $e")

            try {
                try {
                    FirebaseCrashlytics.getInstance().log("オーディオフォーカスの取得に失敗しました")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * releaseAudioFocus はオーディオフォーカスを解放します。
     */
    private fun releaseAudioFocus() {
        // The stored request is not cleared after abandoning, so a later call abandons the same
        // request again.
        audioFocusRequest?.let {
            Log.i("ReadoutService", "オーディオフォーカスを解放します")
            try {
                FirebaseCrashlytics.getInstance().log("オーディオフォーカスを解放します")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                audioFocusRequest?.let {
                    audioManager?.abandonAudioFocusRequest(it)
                }
            } catch (e: Exception) {
                Log.e("ReadoutService", "abandonAudioFocus failed; $e")
            }
        }
    }

    /**
     * buildNotification はノティフィケーションの構築を行います。
     */
    private fun buildNotification(playing: Boolean): Notification? {
        // The middle button shows pause while playing and play otherwise, matching the action
        // chosen below.
        val playButton = if (playing)
            R.drawable.appicon_notification_pause else R.drawable.appicon_notification_play

        try {
            val previousIntent = Intent(
                this,
                TextToSpeechService::class.java
            ).apply { action = ACTION_PREVIOUS }

            val playPauseIntent = Intent(
                this,
                TextToSpeechService::class.java,
            ).apply {
                // The intent carries the opposite of the current state: a playing notification
                // sends ACTION_PAUSE, a paused one ACTION_PLAY.
                action = if (playing) {
                    ACTION_PAUSE
                } else {
                    ACTION_PLAY
                }
            }

            val nextIntent = Intent(
                this,
                TextToSpeechService::class.java
            ).apply { action = ACTION_NEXT }

            // Request codes 0 to 3 keep the four PendingIntents distinct, so each button keeps its
            // own intent.
            val previousPendingIntent =
                PendingIntent.getService(this, 0, previousIntent, DEFAULT_FLAGS)
            val playPausePendingIntent =
                PendingIntent.getService(this, 1, playPauseIntent, DEFAULT_FLAGS)
            val nextPendingIntent =
                PendingIntent.getService(this, 2, nextIntent, DEFAULT_FLAGS)

            val activityIntent = PendingIntent.getActivity(
                this, 3,
                Intent(this, MainActivity::class.java).apply {
                    // CLEAR_TOP brings an existing MainActivity forward instead of stacking a new
                    // copy.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                },
                DEFAULT_FLAGS
            )

            return NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).apply {
                setContentTitle(applicationContext.applicationInfo.loadLabel(packageManager).toString())
                setSmallIcon(R.drawable.appicon_service)
                // Not ongoing, so the notification can be dismissed once the service has left the
                // foreground; while in the foreground the system keeps it.
                setOngoing(false)

                addAction(
                    NotificationCompat.Action(
                        R.drawable.appicon_notification_previous,
                        "Previous",
                        previousPendingIntent
                    )
                )

                addAction(
                    NotificationCompat.Action(
                        playButton,
                        "Play",
                        playPausePendingIntent
                    )
                )

                addAction(
                    NotificationCompat.Action(
                        R.drawable.appicon_notification_next,
                        "Next",
                        nextPendingIntent
                    )
                )

                setContentIntent(activityIntent)

                setStyle(
                    // also, not apply: the style's own member apply() would take the lambda.
                    MediaStyle().also {
                        // Indices 0, 1 and 2 refer to the previous, play-pause and next actions in
                        // the order they are added above, so reordering addAction calls changes
                        // the compact view.
                        it.setShowActionsInCompactView(0, 1, 2)
                        // Linking the session lets the system's media controls drive this
                        // notification and session together.
                        it.setMediaSession(mediaSession.sessionToken)
                    }
                )

                setShowWhen(true)
                setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                priority = NotificationCompat.PRIORITY_HIGH
            }.build()
        } catch (e: Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("通知エリアのウィジェットの構築に失敗しました")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached only after a failure was recorded; callers use !! on the result, so null makes
        // them throw into their own catch blocks.
        return null

    }

}
