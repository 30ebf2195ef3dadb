/*
 * Reads the shared text aloud one block at a time, keeping the selection highlight, the
 * media-session state and a fractional reading position in step with the engine. playFrom,
 * playNext and playPrevious all rebuild or reuse the TextDocument through prepareText, resolve a
 * segment from the current selection, and pass it to tts.speak under the fixed utterance id
 * "PLAY". The listener installed by setUtteranceListener closes the loop: onDone for "PLAY" calls
 * playNext while Playing, so reading chains from block to block, while every other id is handed to
 * exportListener. All state lives in this singleton's fields, so prepareText must run before any
 * segment lookup, and release tears the whole chain down together.
 */
package app.purchase

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import app.ads.AdRunnable
import app.core.TextBlock
import app.core.TextBlock as SegmentInfo
import app.core.TextBlockSplitter
import app.core.TimeRecord
import app.database.MediaPlayerHolder
import app.util.TextDocument
import app.core.TextMeasure
import app.prefs.PrefsStore
import app.range.IntRangePair
import app.state.EngineAction
import app.state.PlaybackState
import app.text.TextStore
import app.ui.TtsAction
import com.selsarel.android.readout.R
import com.selsarel.android.readout.process.MyApplication
import com.selsarel.android.readout.service.TextToSpeechService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

object SpeechController {

    private const val TAG = "taro"

    @JvmField
    var cacheFile: File? = null

    /**
     * Read only on the checkLanguageAndInit paths where the language is unavailable, for its
     * context and the don't-show-again key, so it must be assigned before that method runs.
     */
    lateinit var preferences: PrefsStore
    /**
     * When true, playNext wraps to the segment found at offset 0 instead of stopping at the end of
     * the text.
     */
    @JvmField
    var loopEnabled: Boolean = false
    /**
     * Set by onRangeStart to the block under the document cursor, read by the progress polling in
     * onStart for its highlight, and cleared by release.
     */
    private var spokenSegment: TextBlock? = null

    // The audio export under way (SpeechAction starts it, TtsProgressListener finishes it).
    @JvmField
    var audioExport: TextMeasure? = null
    /**
     * While true, playFrom reports Stopped without speaking, and the listener skips both the
     * progress polling and the range highlight; restartEngine is the only place here that clears
     * it.
     */
    @JvmField
    var exporting = false
    /**
     * Receives onDone and onRangeStart for every utterance whose id is not "PLAY".
     */
    private val exportListener = TtsProgressListener()

    /**
     * The SupervisorJob keeps one failed child from cancelling the others, and release cancels
     * only the children, so the scope stays usable after a release.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Media Player
    private val mediaPlayerHolder = MediaPlayerHolder()

    // Audio
    @JvmField
    var audioFormat = "wav"

    /**
     * lateinit: release shuts it down, so it must be assigned before release is called.
     */
    @JvmStatic
    lateinit var executor: ExecutorService

    // Text
    @JvmField
    var playbackState: PlaybackState = PlaybackState.Stopped

    /**
     * Rebuilt by prepareText whenever the stored text changes; its currentLine and currentBlock
     * form the reading cursor that computePosition and the listener read.
     */
    @JvmField
    var document: TextDocument? = null
    /**
     * Token of the latest navigation request; playSegment speaks only when the token it was given
     * still matches, while the engine itself always sees the id "PLAY".
     */
    @JvmField
    var utteranceId: String = ""

    /**
     * Can be shut down and replaced by a new instance inside checkLanguageAndInit when a different
     * engine is chosen.
     */
    @JvmField
    var tts: TextToSpeech? = null
    /**
     * Every use casts it to TextToSpeechService; updateState casts without a null-safe call.
     */
    @JvmField
    var service: PlaybackCallbacks? = null

    /**
     * Installs the utterance listener and calls onReady with the default engine name (empty when
     * there is none), then takes one of four paths: the language is available; it is unavailable
     * but the default engine name contains "google" (case-sensitive), so English is set; another
     * installed engine whose name contains "google" in any case is found and tts is rebuilt on it;
     * or none is found, so English is set. The engine dialog is posted only when showDialog is
     * true and the stored flag is unset. Nothing happens at all when tts is null.
     */
    @JvmStatic
    fun checkLanguageAndInit(onReady: (String) -> Unit, showDialog: Boolean) {

        if (tts != null) {
            val locale: Locale? = tts!!.getLanguage()

            var engine = ""
            val defaultName = tts!!.defaultEngine
            if (defaultName != null) {
                engine = defaultName
            }

            // isLanguageAvailable returns a non-negative code when the language, or one of its
            // country variants, is supported, and a negative code when language data is missing or
            // the language is not supported.
            val result = tts!!.isLanguageAvailable(locale)
            if (result >= 0) {
                Log.i(TAG, "この言語は利用可能")
                this.setUtteranceListener()
                onReady.invoke(engine)
            } else {
                if (engine.contains("google")) {
                    Log.i(TAG, "この言語は利用不可")
                    tts?.setLanguage(Locale("en"))
                    this.setUtteranceListener()
                    // The don't-show-again flag is read from the data preferences file; it
                    // defaults to false, so the dialog shows until the flag is stored.
                    val dontShowAgain = (preferences.context as Context)
                        .getSharedPreferences(preferences.dataPrefsName, Context.MODE_PRIVATE)
                        .getBoolean(preferences.dontShowEngineAlertKey, false)
                    // onReady runs before the dialog is posted, so the caller can start using the
                    // engine even while the dialog is pending.
                    onReady.invoke(engine)

                    if (showDialog && !dontShowAgain)
                        (service as TextToSpeechService?)?.engineEvents?.postValue(EngineAction.ShowEngineDialog)
                } else {
                    Log.i(TAG, "エンジンがGoogleではなく、この言語は利用不可能")
                    val dontShowAgain = (preferences.context as Context)
                        .getSharedPreferences(preferences.dataPrefsName, Context.MODE_PRIVATE)
                        .getBoolean(preferences.dontShowEngineAlertKey, false)

                    // Googleのエンジンを探す
                    var targetEngine: TextToSpeech.EngineInfo? = null


                    if (tts != null) {
                        val engineList = tts!!.getEngines()
                        if (engineList != null) {
                            for (e in engineList) {
                                if (e.name.contains("google", ignoreCase = true)) {
                                    targetEngine = e
                                    break
                                }
                            }
                        }

                    }


                    // The old instance is shut down before the replacement is created, so nothing
                    // can be spoken between these steps until onInit runs.
                    if (targetEngine != null) {
                        Log.i(TAG, "Googleのエンジンが見つかりました: " + targetEngine.name)


                        // 既存のインスタンスを一度解放
                        tts?.shutdown()

                        // Googleエンジンを指定して再初期化
                        tts = TextToSpeech(
                            MyApplication.instance
                                .getApplicationContext(),
                            object : TextToSpeech.OnInitListener {
                                // Runs asynchronously after construction; onReady receives the
                                // original default engine name, not targetEngine.name.
                                override fun onInit(status: Int) {
                                    if (status == TextToSpeech.SUCCESS) {
                                        // Reapplies the locale captured from the old instance, the
                                        // one it reported as unavailable, now on the new engine.
                                        tts!!.setLanguage(locale)
                                        this@SpeechController.setUtteranceListener()
                                        onReady.invoke(engine)
                                        if (showDialog && !dontShowAgain) if (service is TextToSpeechService) (service as TextToSpeechService).engineEvents.postValue(
                                            EngineAction.ShowEngineDialog
                                        )
                                    } else {
                                        // On failure onReady is never called and no listener is
                                        // installed on the new instance.
                                        Log.i(TAG, "TTSの初期化に失敗しました。")
                                    }
                                }
                            },
                            targetEngine.name
                        )
                    } else {
                        Log.i(TAG, "Googleのエンジンが見つかりませんでした")
                        tts?.setLanguage(Locale("en"))
                        this.setUtteranceListener()
                        onReady.invoke(engine)

                        if (showDialog && !dontShowAgain)
                            (service as TextToSpeechService?)?.engineEvents?.postValue(EngineAction.ShowEngineDialog)
                    }
                }
            }
        }
    }


    /**
     * Starts continuous reading at the current selection, or at selection when one is given: it
     * marks Playing, keeps a silent MediaPlayer running, prepares and saves the text, finds the
     * segment and speaks it. Later blocks follow through onDone calling playNext.
     */
    @JvmStatic
    fun playFrom(context: Context, selection: IntRangePair? = null) {
        // While exporting, a play request only reports Stopped and speaks nothing.
        if (exporting) {
            (service as TextToSpeechService?)?.setPlaybackState(PlaybackState.Stopped)
            return
        }
        // The state is set before any segment is found, so a lookup that fails still reaches
        // stopPlayback with a Playing state to clear.
        playbackState = PlaybackState.Playing

        (service as TextToSpeechService?)?.setPlaybackState(playbackState)


        val id = UUID.randomUUID().toString()
        utteranceId = id

        // MediaPlayer 開始
        try {
            // A silent clip is started alongside the speech. Any failure here is printed and
            // ignored, so speaking goes ahead regardless.
            if (mediaPlayerHolder.player != null && mediaPlayerHolder.player!!.isPlaying()) mediaPlayerHolder.player!!.pause()
            // The player is created once and reused; release is what stops it and sets it back to
            // null.
            if (mediaPlayerHolder.player == null) mediaPlayerHolder.player =
                MediaPlayer.create(
                    context,
                    R.raw.silent_sound
                )
            mediaPlayerHolder.player!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Runs before the lookup so that findSegment sees a document built from the current text;
        // true also saves that text.
        prepareText(true)
        if (selection != null) {
            TextStore.setSelection(selection, true, true)
        }
        val textFlow = TextStore.textState
        // A collapsed selection such as (7, 7) is replaced by the range (0, 0).
        if (textFlow.value!!.selectionInfo.start == textFlow.value!!.selectionInfo.end) {
            highlightRange(IntRangePair(0, 0))
        }
        val doc = document ?: return
        val segment = doc.findSegment(
            textFlow.value!!.selectionInfo.start,
            textFlow.value!!.selectionInfo.end
        )
        // No segment covers the selection: playback stops and AdRunnable(3) is posted to the main
        // looper after 100 ms.
        if (segment == null) {
            stopPlayback()
            Handler(Looper.getMainLooper())
                .postDelayed(AdRunnable(3), 100)
            return
        }
        // Unlike playSegment, this method does not move the document cursor.
        highlightRange(IntRangePair(segment.selectionStart, segment.selectionEnd))


        // QUEUE_FLUSH drops anything still queued, and the id "PLAY" is what routes onDone back
        // into playNext.
        if (utteranceId == id) tts?.speak(segment.text, TextToSpeech.QUEUE_FLUSH, null, "PLAY")
    }

    /**
     * Highlights the segment and moves the document cursor to it even when speaking is skipped, so
     * position reports follow the segment either way.
     */
    private fun playSegment(utteranceId: String, segment: TextBlock) {
        try {
            FirebaseCrashlytics.getInstance().log("テキストブロックを再生")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        highlightRange(IntRangePair(segment.selectionStart, segment.selectionEnd))
        if (document != null) {
            document!!.currentLine = segment.lineIndex
            document!!.currentBlock = segment.blockIndex
        }

        if (this.utteranceId == utteranceId) tts?.speak(segment.text, TextToSpeech.QUEUE_FLUSH, null, "PLAY")
        else {
            try {
                FirebaseCrashlytics.getInstance().log("再生のキューが違うため再生しません。")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Moves to the block after the one under the selection, speaking it when Playing or only
     * highlighting it otherwise, then reports the new position. It stops at the end of the text
     * unless loopEnabled is set.
     */
    @JvmStatic
    fun playNext() {
        try {
            FirebaseCrashlytics.getInstance().log("次へ")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // A new token makes any older request that reaches playSegment later skip speaking.
        val id = UUID.randomUUID().toString()
        utteranceId = id
        prepareText(true)
        var next = document!!.findSegment(
            TextStore.textState.value!!.selectionInfo.start,
            TextStore.textState.value!!.selectionInfo.end
        )
        var curr = next
        // Probe the end of the current block (30 past the selection when there is none). If it
        // resolves to a segment with the
        // same start as the current one, the jump stayed inside the current block, so step to the
        // next block explicitly: the next block on this line, else block 0 of the next line, else
        // the end of the text.
        next = document!!.findSegment(
            curr?.selectionEnd ?: (TextStore.textState.value!!.selectionInfo.start + 30),
            (curr?.selectionEnd ?: (TextStore.textState.value!!.selectionInfo.start + 30)) + 1
        )
        // Example: the current segment spans 10 to 25 and the probe at (25, 26) returns a segment
        // starting at 10, so the probe stayed inside the current block. On a line with 3 blocks,
        // blockIndex 1 steps to block 2, but blockIndex 2 fails 2 < 2 and moves to block 0 of the
        // next line.
        if (next != null && curr != null && next.selectionStart == curr.selectionStart) {

            val blocks = document!!.splitters
            val lineIndex = next.lineIndex
            val line = blocks[lineIndex]
            val blockCount = line.blockCount
            val hasNextBlockInline = next.blockIndex < blockCount - 1

            if (hasNextBlockInline) {
                document!!.currentBlock = next.blockIndex + 1
                next = line.getBlock(document!!.currentBlock)
            } else {
                val hasNextLine = lineIndex < blocks.size - 1

                if (hasNextLine) {
                    document!!.currentLine = lineIndex + 1
                    document!!.currentBlock = 0
                    next = blocks[document!!.currentLine].getBlock(0)
                } else {
                    // At the last block of the last line the cursor resets to (0, 0) and next
                    // becomes null, which leads either to the loop restart or to the stop below.
                    document!!.currentLine = 0
                    document!!.currentBlock = 0
                    next = null
                }
            }
        }
        if (next == null && loopEnabled) next = document!!.findSegment(0, 0)
        if (next == null) {
            stopPlayback()
            // Same end handling as in playFrom, but with AdRunnable(2).
            Handler(Looper.getMainLooper()).postDelayed(AdRunnable(2), 100)
            return
        }
        // When not Playing, only the highlight moves; the cursor has moved only if the explicit
        // step above ran.
        if (playbackState == PlaybackState.Playing) {
            playSegment(id, next)
        } else {
            highlightRange(IntRangePair(next.selectionStart, next.selectionEnd))
        }
        // Progress 0 reports the start of the block under the cursor.
        val rec = computePosition(0)
        updateState(playbackState, rec)
    }

    /**
     * Mirrors playNext backwards: it probes one character before the selection and steps back
     * explicitly when that probe still lands on the current segment.
     */
    @JvmStatic
    fun playPrevious() {
        val id = UUID.randomUUID().toString()
        utteranceId = id
        prepareText(true)
        var previousBlock = document!!.findSegment(
            TextStore.textState.value!!.selectionInfo.start,
            TextStore.textState.value!!.selectionInfo.end
        )
        var curr = previousBlock
        // Probe one back, clamped to (0, 1) when that would go below zero. If the probe lands on
        // the current segment and an earlier block exists, step back to the previous block on this
        // line, or to the last block of the previous line.
        previousBlock = if (TextStore.textState.value!!.selectionInfo.start - 1 >= 0) {
            document!!.findSegment(
                TextStore.textState.value!!.selectionInfo.start - 1,
                TextStore.textState.value!!.selectionInfo.start
            )
        } else {
            document!!.findSegment(0, 1)
        }
        if (previousBlock != null) {
            val ib = previousBlock.blockIndex
            val il = previousBlock.lineIndex
            val hasPrev = il > 0 || ib > 0
            // When the probe returns the first block of the first line, hasPrev is false, so that
            // same block is replayed instead of stopping.
            if (hasPrev && curr != null && previousBlock.selectionStart == curr.selectionStart) {

                if (ib > 0) {
                    document!!.currentBlock = ib - 1
                    previousBlock = document!!.splitters[il].getBlock(document!!.currentBlock)
                } else if (il > 0) {
                    document!!.currentLine = il - 1
                    document!!.currentBlock = document!!.splitters[document!!.currentLine].blockCount - 1
                    previousBlock = document!!.splitters[document!!.currentLine].getBlock(document!!.currentBlock)
                } else {
                    document!!.currentLine = 0
                    document!!.currentBlock = 0
                    previousBlock = null
                }
            }
        }
        if (previousBlock == null) {
            stopPlayback()
            // Same end handling as in playFrom, but with AdRunnable(1).
            Handler(Looper.getMainLooper()).postDelayed(AdRunnable(1), 100)
            return
        }
        if (playbackState == PlaybackState.Playing) {
            playSegment(id, previousBlock)
        } else {
            highlightRange(IntRangePair(previousBlock.selectionStart, previousBlock.selectionEnd))
        }
        val rec = computePosition(0)
        updateState(playbackState, rec)
    }

    /**
     * Returns a TimeRecord built from (start of the block under the cursor + utteranceProgress) /
     * text length. Example: a block starting at 200, progress 50 and 1000 characters give 0.25.
     */
    private fun computePosition(utteranceProgress: Int): TimeRecord {
        try {
            var position = 0
            if (document != null) {
                // An out-of-range line or block index falls back to offset 0, so only the progress
                // term remains.
                position = try {
                    document!!.splitters[document!!.currentLine].getBlock(document!!.currentBlock).selectionStart
                } catch (e: java.lang.Exception) {
                    0
                }
            }
            val offset = position + utteranceProgress
            val totalChars = document?.text?.length ?: 0
            return TimeRecord(offset.toDouble() / totalChars)

        } catch (e: java.lang.Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("現在の位置を取得できませんでした。")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // Any other failure is logged and recorded, and the result is position 0.0.
            return TimeRecord(0.0)
        }
    }

    @JvmStatic
    fun prepareText(saveNeeded: Boolean) {

        // When the text is unchanged the existing document and its cursor are kept, and nothing is
        // saved even if saveNeeded is true.
        if (document != null && TextStore.textState.value!!.text == document?.text) {
            return
        }
        val text = TextStore.textState.value!!.text

        val newDocument = TextDocument()
        newDocument.text = text
        newDocument.splitters = ArrayList()

        var lineIndex = 0
        var offset = 0
        // Empty text still yields one empty line spanning 0 to 0, and a trailing newline adds a
        // final empty line.
        for (line in text.split("\n")) {
            val lineStart = offset
            val lineEnd = offset + line.length

            newDocument.splitters.add(TextBlockSplitter(line, lineIndex, lineStart, lineEnd))

            offset = lineEnd + 1
            lineIndex++
        }

        // The old document, cursor included, is discarded, so both navigation methods locate their
        // position again from the selection.
        document = newDocument

        if (saveNeeded) {
            try {
                FirebaseCrashlytics.getInstance().log("テキストを保存します。")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            TextStore.saveText()
        }


    }

    /**
     * Stores the state, then posts the position, the media-session state and the playback state to
     * the service. Posting lets the polling coroutine and engine callbacks call this from threads
     * other than the main thread.
     */
    @JvmStatic
    fun updateState(currentPlaybackState: PlaybackState, rec: TimeRecord) {
        // State保持
        if (playbackState != currentPlaybackState) playbackState = currentPlaybackState

        if (service != null) {
            val textToSpeechService = service as TextToSpeechService

            textToSpeechService.positionData.postValue(rec.trackId)

            val stateCompat = when (currentPlaybackState) {
                PlaybackState.Playing -> {
                    PlaybackStateCompat.STATE_PLAYING
                }

                // Stopped is published to the media session as STATE_PAUSED, not STATE_STOPPED.
                PlaybackState.Stopped -> {
                    PlaybackStateCompat.STATE_PAUSED
                }
            }
            textToSpeechService.updatePlaybackState(stateCompat, rec.durationMillis)
            textToSpeechService.playbackState.postValue(currentPlaybackState)
        }
    }

    /**
     * The service is notified only when the state actually changes, but tts.stop runs on every
     * call.
     */
    @JvmStatic
    fun stopPlayback() {
        // 状態更新
        if (playbackState != PlaybackState.Stopped) {
            playbackState = PlaybackState.Stopped
            (service as TextToSpeechService?)?.setPlaybackState(playbackState)
        }
        tts?.stop()
    }

    /**
     * Each call replaces the engine's current listener; checkLanguageAndInit calls it on every
     * path that reaches onReady.
     */
    fun setUtteranceListener() {
        tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
                if (document == null) return
                // 2000 polls at 10 ms cover about 20 seconds for each utterance, whether speech
                // ends sooner or lasts longer.
                val POLL_COUNT = 2000
                if (!exporting) {
                    // A new coroutine is launched for each utterance start, and none of them is
                    // cancelled when the next block begins.
                    scope.launch(Dispatchers.Default) {
                        var playbackProgress = 0
                        repeat(POLL_COUNT) {
                            delay(10)
                            if (document != null && tts != null) {
                                if (tts?.isSpeaking == true) {
                                    // Progress grows linearly with the poll count. Example: a
                                    // block of 400 characters at poll 500 gives 500 * 400 / 2000 =
                                    // 100.
                                    playbackProgress = computePosition(
                                        (it * document!!.splitters[document!!.currentLine].getBlock(
                                            document!!.currentBlock
                                        ).text.length).div(POLL_COUNT)
                                    ).trackId
                                    reportProgress(it, playbackProgress, spokenSegment, utteranceId)
                                }
                            }
                        }

                        // Once polling ends, a final report with the full count is sent only
                        // while reading is still under way; a stopped reader stays stopped.
                        if (playbackState != PlaybackState.Playing) return@launch
                        playbackProgress = POLL_COUNT
                        reportProgress(
                            POLL_COUNT,
                            playbackProgress,
                            spokenSegment,
                            utteranceId
                        )
                    }
                }
            }

            // Both branches highlight the spoken segment (falling back to (0, 0) when there is
            // none) and report Playing; only their order differs, with state first on poll 0. The
            // value passed in is reduced by 1 before it goes through computePosition again.
            fun reportProgress(
                pollIndex: Int,
                playbackProgress: Int,
                currentSegment: SegmentInfo?,
                utteranceId: String
            ) {
                if (pollIndex == 0) {
                    updateState(
                        PlaybackState.Playing,
                        computePosition(playbackProgress.minus(1))
                    )
                    highlightRange(
                        IntRangePair(
                            currentSegment?.selectionStart ?: 0,
                            currentSegment?.selectionEnd ?: 0
                        )
                    )
                } else {
                    highlightRange(
                        IntRangePair(
                            currentSegment?.selectionStart ?: 0,
                            currentSegment?.selectionEnd ?: 0
                        )
                    )
                    updateState(
                        PlaybackState.Playing,
                        computePosition(playbackProgress.minus(1))
                    )
                }
            }

            // playNext runs only while Playing, so stopPlayback ends the chain after the current
            // block.
            override fun onDone(utteranceId: String) {
                // Audio-export parts ("DL", "Share") are counted and merged by the export listener.
                if (utteranceId != "PLAY") return exportListener.onDone(utteranceId)
                if (playbackState == PlaybackState.Playing) playNext()
            }

            override fun onError(utteranceId: String) {
                // A failed utterance is skipped like a finished one, so reading continues at the
                // next block.
                if (playbackState == PlaybackState.Playing) playNext()
            }

            // start is the character offset within the spoken block's text, which moves both the
            // reported position and the end of the highlight.
            override fun onRangeStart(
                utteranceId: String,
                start: Int,
                end: Int,
                frameContainingRange: Int
            ) {
                if (utteranceId != "PLAY") return exportListener.onRangeStart(utteranceId, start, end, frameContainingRange)
                if (document == null) return
                val position = computePosition(start)
                if (!exporting) {
                    updateState(
                        PlaybackState.Playing,
                        position
                    )
                    spokenSegment = document?.run { splitters[currentLine].getBlock(currentBlock) }
                    // Highlights only the part spoken so far. Example: a block starting at 120
                    // with start 15 gives (120, 135).
                    highlightRange(Pair(spokenSegment?.selectionStart ?: 0, (spokenSegment?.selectionStart ?: 0) + start))
                }
            }

        })
    }

    /**
     * Clears exporting, stops playback and shuts tts down without setting it to null, then runs
     * TtsInitDelay on the main dispatcher and passes its result to action when action is not null.
     */
    @JvmStatic
    fun restartEngine(action: TtsAction?) {
        try {
            FirebaseCrashlytics.getInstance().log("エンジンを再起動します")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Clears exporting so a later playFrom is not turned away.
        exporting = false
        stopPlayback()

        tts?.shutdown()

        scope.launch(Dispatchers.Main) {
            TtsInitDelay { action?.invoke(it) }
        }
    }

    /**
     * Every highlight is logged and then written to TextStore as its new selection.
     */
    @JvmStatic
    fun highlightRange(selection: IntRangePair) {
        try {
            FirebaseCrashlytics.getInstance().log("スピーチクラスから選択範囲を変更します。 開始: ${selection.first}, 終了: ${selection.second}")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        TextStore.setSelection(selection, true, true)
    }

    /**
     * Marks reading as finished: the state becomes Stopped and the caret goes to the end of the
     * text. With the cursor's block starting at 0, computePosition(length) gives exactly 1.0.
     */
    @JvmStatic
    fun refreshPosition() {
        val length = TextStore.textState.value!!.text.length
        val endRec = computePosition(length)
        updateState(PlaybackState.Stopped, endRec)
        highlightRange(IntRangePair(length, length))
    }

    /**
     * Tears everything down in order: engine, service link, coroutines, executor, player and
     * reading state. Every step sits inside one try, so executor must already be assigned, because
     * otherwise that access throws into the outer catch and every later step is skipped.
     */
    fun release() {
        try {
            // TTS停止・開放
            tts?.let {
                it.stop()
                it.shutdown()
            }
            // With tts and service null, later calls skip speaking and skip notifying the service.
            tts = null
            service = null
            // Coroutineスコープキャンセル
            scope.coroutineContext.cancelChildren()

            // Executor停止
            executor.shutdown()
            try {
                // Waits up to 10 seconds for queued tasks, then forces shutdown; an interrupt
                // while waiting forces it as well.
                if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                    executor.shutdownNow()
                }
            } catch (e: InterruptedException) {
                executor.shutdownNow()
            }

            // MediaPlayer解放
            try {
                // When no player was ever created, the null assertion throws; that is caught here,
                // so the state reset below still runs.
                mediaPlayerHolder.player!!.stop()
                mediaPlayerHolder.player!!.release()
                mediaPlayerHolder.player = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 状態初期化
            document = null
            spokenSegment = null
            playbackState = PlaybackState.Stopped
            utteranceId = ""

            try {
                FirebaseCrashlytics.getInstance().log("Speech オブジェクトを破棄しました")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("Speech オブジェクトの破棄に失敗しました")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }


    }
}
