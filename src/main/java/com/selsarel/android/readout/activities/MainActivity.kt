/*
 * Runs the main reading screen. onCreate inflates the view binding and wires the editor callbacks,
 * buttons and observers to small handler objects that take this activity plus an integer code. It
 * then launches MainActivityLoader on the IO scope and decides how to treat the launching intent.
 * A share that arrives in a new task without a receive_share_in_memory marker is copied and sent
 * again to a fresh task, and that second start reaches handleIntent, which routes processed text,
 * shared text or URLs, streams and viewed files into loaders. Work that needs the service goes
 * through withService, and onDestroy cancels scope, unbinds and resets the shared ad and session
 * state.
 */
package com.selsarel.android.readout.activities

import app.ads.AdConfig
import app.ads.AdMobInitializer
import app.ads.BannerAdManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import app.purchase.BillingManager
import app.purchase.BillingViewModel
import app.purchase.SpeechController
import com.selsarel.android.readout.R
import com.selsarel.android.readout.databinding.ActivityMainBinding
import com.selsarel.android.readout.service.TextToSpeechService
import com.selsarel.android.readout.widgets.OriginalEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import app.core.RemoteConfigFetcher
import app.edit.AddAlertDialogFragment
import app.edit.AddAlertHost as EditorHost
import app.edit.EditorType
import app.edit.ReviewDialogFragment
import app.ui.MainActivityHandler as ActivityAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.AppLog
import app.ui.ActivityTask as AdLoadCallback
import app.ui.MainActivityLoader
import app.ui.StartPlaybackService
import app.ui.ClearKeepScreenOnCoroutine
import app.ui.TtsAction as DefaultCallback
import app.ui.loadDocument
import app.ui.LifecycleLogObserver
import app.ui.FoldHandler
import app.ui.MultiActionLambda
import app.ui.MainActivityHandler as MainActivityCallback
import app.ui.MainActivityResultHandler as MainActivityListener
import app.ui.MainActivityTask as MainActivityRunnable
import app.ui.ButtonClickListener as MainClickListener
import app.ui.MenuTouchListener as MainTouchListener
import app.ui.ShowPreviewDialogCoroutine
import app.ui.RestoreTextCoroutine as RenderTextCoroutine
import app.ui.TextAction as ServiceTextCallback
import app.ui.SpeechAction as SharedFileCallback
import app.ui.ShowPlayIconCoroutine
import app.ui.RefreshThenCallback
import mainscreen.StartupCoroutine
import app.ui.FileLoadCallback as TextLoadCallback
import app.ui.ToggleRecorderCoroutine
import app.ui.LoadingIndicator
import app.ui.TtsServiceConnection
import org.jsoup.Jsoup
import app.prefs.PrefsStore
import retry.RestartRunnable
import app.purchase.TtsEngineHolder as SessionHolder
import app.text.TextModel
import app.text.TextStore
import text.TextStoreTask
import urlload.UrlLoadRunnable
import app.view.ClickUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedList
import java.util.Locale
import kotlin.coroutines.suspendCoroutine

/**
 * Several listeners share one handler class and differ only by the integer passed with the
 * activity, so the code decides which action a control triggers.
 */
class MainActivity : AppCompatActivity(), EditorHost {

    /**
     * Runs on the IO dispatcher; view work is launched with an explicit Dispatchers.Main.
     * onDestroy cancels it, and a coroutine launched on a cancelled scope is cancelled before its
     * block starts.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Set just before the activity restarts itself into a fresh task, so onDestroy of the old
     * instance does not stop playback and onPause leaves the editor's text listener alone.
     */
    @JvmField
    var isRestarting = false
    /**
     * Assigned early in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    lateinit var bannerAdView: BannerAdManager
    lateinit var preference: PrefsStore
    @JvmField
    var dialog: AlertDialog? = null
    @JvmField
    var progressDialog: AddAlertDialogFragment? = null
    /**
     * Set true at the start of onResume and false at the end of onCreate; onPause swaps the text
     * listener only while this and isRestarting are both false.
     */
    @JvmField
    var isResuming = false
    /**
     * Null until a service instance is handed over; withService queues work while it is null, and
     * onDestroy nulls it again after removing the LiveData observers.
     */
    @JvmField
    var ttsService: TextToSpeechService? = null
    @JvmField
    var seeking = false
    /**
     * onDestroy unbinds only when this is true and connection is non-null, then resets both, so
     * unbindService is never called twice with the same connection from here.
     */
    @JvmField
    var bound = false

    /**
     * Kept so onDestroy can pass the exact instance given to bindService in loadData.
     */
    @JvmField
    var connection: TtsServiceConnection? = null
    /**
     * Cleared by resetPlaybackUi on the caller's thread before the play icon is updated on the
     * main thread.
     */
    @JvmField
    var isPlaying = false

    /**
     * countAlertText compares this with 40000; at 20000 the count_alert string is used unchanged.
     */
    @JvmField
    val retryLimit = 20000

    /** The loading indicator shown while a text is brought in. */
    @JvmField
    val recorder = LoadingIndicator(this)

    /** The id of the page shown when the page list opened; MainActivityResultHandler compares it. */
    @JvmField
    var currentText: String = ""
    val deferredAction = ActivityAction(this, 6)

    /**
     * Restored from the FILE_PATH entry that onSaveInstanceState writes, so it survives
     * recreation.
     */
    @JvmField
    var file: File = File("")
    var filePath: String = ""

    /**
     * FIFO of actions waiting for the service: withService appends in call order, and onDestroy
     * clears whatever is still waiting.
     */
    @JvmField
    val pendingActions = LinkedList<(TextToSpeechService) -> Unit>()

    /**
     * Registered as a field because registerForActivityResult must be called before the activity
     * is started. The result is ignored here, as it is for the TTS settings launcher.
     */
    @JvmField
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    @JvmField
    val ttsSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * The result handler receives code 0 here, 1 for the document picker and 2 for the page list,
     * and the bottom navigation uses code 3 of the same class.
     */
    @JvmField
    val saveAudioLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityListener(this, 0))

    @JvmField
    val openDocumentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityListener(this, 1))

    @JvmField
    val pageListLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityListener(this, 2))

    /**
     * Held in a field so onDestroy removes the same instance that onCreate added to the process
     * lifecycle.
     */
    val lifecycleObserver = LifecycleLogObserver(this)

    /**
     * The static helpers take the activity explicitly and reach its scope, cache directories and
     * connection through it.
     */
    companion object {
        // Suspends until the TtsServiceConnection resumes the continuation with a Boolean. If it
        // never resumes, the caller stays suspended. BIND_AUTO_CREATE creates the service when it
        // is not running.
        @JvmStatic
        suspend fun loadData(activity: MainActivity): Boolean = suspendCoroutine { cont ->
            try {
                // Logging is wrapped on its own, so a logging failure cannot prevent the bind
                // call.
                FirebaseCrashlytics.getInstance().log("サービスをバインドを開始します。")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The connection is stored on the activity before bindService runs, so onDestroy can
            // unbind it with the same instance.
            activity.bindService(
                Intent(activity, TextToSpeechService::class.java),
                TtsServiceConnection(activity, cont).also { activity.connection = it },
                Context.BIND_AUTO_CREATE
            )
        }

        // Deletes filesDir/received, the folder where onCreate copies shared files before
        // restarting. Any failure is only logged and recorded, never thrown.
        @JvmStatic
        fun clearCache(activity: MainActivity) {
            try {
                val androidExternalCacheDir = File(activity.filesDir, "received")
                if (androidExternalCacheDir.exists() && androidExternalCacheDir.isDirectory) {
                    androidExternalCacheDir.deleteRecursively()
                }
            } catch (e: Exception) {
                try {
                    try {
                        FirebaseCrashlytics.getInstance().log("キャッシュフォルダを削除できませんでした。")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        // Blocking download, so it must run off the main thread. The result goes to
        // externalCacheDir as fileCache.<type>: a URL whose last segment is Report.PDF gives
        // fileCache.pdf, and an ordinary page gives fileCache.web. Each download overwrites the
        // earlier one of the same type.
        @JvmStatic
        fun fetchFile(activity: MainActivity, urclAsString: String) {
            val fileName = fileType(urclAsString)
            val destinationFile = File(activity.externalCacheDir, "fileCache.$fileName")

            val url = URL(urclAsString)
            val connection = url.openConnection() as HttpURLConnection
            connection.connect()
            val inputStream = connection.inputStream
            val outputStream = FileOutputStream(destinationFile)
            try {
                // ファイルをダウンロード
                val buffer = ByteArray(4096)
                var bytesRead: Int = -1
                // read returns -1 at end of stream, which ends the loop; each chunk is written
                // with the count actually read.
                while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            } finally {
                outputStream.close()
                inputStream.close()
                connection.disconnect()
            }
            // The authority must match a FileProvider declared for the app and covering
            // externalCacheDir, or getUriForFile throws IllegalArgumentException.
            val contentUri = FileProvider.getUriForFile(
                activity,
                "com.selsarel.android.readout.fileprovider",
                destinationFile
            )
            load(activity, contentUri)
        }

        // Strips all pages to one string, then removes every newline and every "..", and appends a
        // newline after each ".", "．" and "。". For example, "Hi there.\nOk。Go" becomes "Hi
        // there.\nOk。\nGo\n". Since ".." is removed in pairs, "..." shrinks to ".". Empty text
        // yields a single "\n".
        @JvmStatic
        @Throws(IOException::class)
        fun extractText(activity: MainActivity, document: PDDocument): String {
            val numPages = document.numberOfPages

            val stripper = PDFTextStripper().apply {
                startPage = 0
                endPage = numPages
            }

            val text = stripper.getText(document)

            // One sentence per line; overly long sentences are split further.
            return text.replace("\n", "").replace("..", "").replace(".", ".\n").replace("．", "．\n").replace("。", "。\n").split("\n").
            flatMap { m ->
                if (m.length > 300) {
                    // Only lines over 300 characters are split, and each piece returned becomes a
                    // line of its own.
                    BillingManager.splitMessage(m)
                } else {
                    listOf(m)
                }
            }.fold("") {
                    // Every line, including the last, gets a trailing newline.
                    a, b -> a + b + "\n"
            }
        }

        // Blocking network fetch, so it must run off the main thread. Jsoup's get throws on
        // connection failures and on error status codes.
        @JvmStatic
        fun fetchPage(activity: MainActivity, url: String): String {
            val document = Jsoup.connect(url).get()
            // Each text gets an element of its own, so a parent's text never comes before the
            // text of an inline child (bold, a link) that stands ahead of it.
            document.body().allElements.flatMap { it.textNodes() }.forEach { it.wrap("<span></span>") }
            // allElements is read again after the wrapping, so the new spans are included. Since
            // each span holds a single text node, document order gives reading order: <p>Read
            // <b>this</b> now</p> yields "Read\nthis\nnow\n" rather than "Read\nnow\nthis\n".
            var text = ""
            for (element in document.body().allElements) {
                for (node in element.textNodes()) {
                    val line = node.text().trim()
                    // Whitespace-only nodes trim to empty and are dropped, so blank lines never
                    // appear in the result.
                    if (line != "") {
                        text = text + line + "\n"
                    }
                }
            }
            return text
        }

        @JvmStatic
        fun fileType(url: String): String {
            // Takes the text after the last dot of the last path segment, lowercased. A query
            // string is not part of the path, so report.PDF?x=1 still yields "pdf".
            val extension = Uri.parse(url).lastPathSegment
                ?.split(".")
                ?.lastOrNull()
                ?.lowercase(Locale.ROOT)
            // Maps the extension to a cache suffix. The listed office and PDF types keep their own
            // name, "text" folds into "txt", and anything else, such as "html" or a segment with
            // no dot like "article", becomes "web".
            return when (extension) {
                null -> "web"
                "pdf", "docx", "docm", "pptm", "pptx", "xlsm", "xlsx" -> extension
                "txt", "text" -> "txt"
                else -> "web"
            }
        }

        // Shows the loading indicator first, then runs loadDocument on the IO scope. The flag and
        // callback are passed through unchanged.
        @JvmStatic
        fun load(activity: MainActivity, uri: Uri, z: Boolean = false, callback: ((Boolean) -> Unit)? = null) {
            activity.setLoading(true)
            activity.scope.launch(Dispatchers.IO, block = { loadDocument(null, activity, uri, z, callback) })
        }
    }

    /**
     * Order matters here: the binding and preferences must exist before the callbacks, the ad
     * setup and the intent routing use them. The saved bundle is null only on a fresh start, which
     * picks between re-rendering the stored text and handling a share.
     */
    override fun onCreate(bundle: Bundle?) {

        super.onCreate(bundle)
        setContentView(R.layout.activity_main)
        binding = ActivityMainBinding.inflate(layoutInflater)
        preference = PrefsStore(this)
        setContentView(binding.root)
        // The editor's selection and text reach the stored page through these callbacks.
        binding.mainEdittext.selectionCallback = FoldHandler(0)
        binding.mainEdittext.textChangedCallback = MultiActionLambda(binding.mainEdittext, DefaultCallback(3), 5)
        binding.mainEdittext.attachCallbacks()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        try {
            FirebaseCrashlytics.getInstance().log("アプリを起動します。")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // fetchThrottled is static, so remote config is configured and fetched once per process
        // and not again when the activity is recreated.
        if (!RemoteConfigFetcher.fetchThrottled) {
            val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
            DefaultCallback(4).invoke(settingsBuilder)
            RemoteConfigFetcher.remoteConfig.setConfigSettingsAsync(settingsBuilder.build())
            // The defaults apply until a fetched value is activated.
            RemoteConfigFetcher.remoteConfig.setDefaultsAsync(
                mapOf("trial_message_display" to false, "trial_days" to "")
            )
            RemoteConfigFetcher.fetchConfig(RemoteConfigFetcher.instance)
            RemoteConfigFetcher.fetchThrottled = true
        }

        // Restores exactly the keys onSaveInstanceState writes. The default 8 is View.GONE, so a
        // bundle missing a key hides that view.
        if (bundle != null) {
            binding.perProgressBar.progress = bundle.getInt("progress_value", 0)
            binding.perProgressContainer.visibility = bundle.getInt("progress_container_visibility", 8)
            binding.perProgressBar.visibility = bundle.getInt("progress_bar_visibility", 8)
            binding.saveCancel.visibility = bundle.getInt("save_cancel_visibility", 8)
            val fPath = bundle.getString("FILE_PATH", "")
            file = File(fPath)
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        // isPremiumManaged reads the paid flag from preferences, so the banner setup receives its
        // value as of this moment.
        BillingViewModel.getSharedInstance().refreshPurchaseType(preference.getPurchaseType())
        bannerAdView = BannerAdManager()
        bannerAdView.setupAdView(this, binding.adViewContainer, isPremiumManaged, AdLoadCallback(this, 0))
        AdConfig.adStatus.observe(this, Observer(MainActivityCallback(this, 0)))
        BillingViewModel.getSharedInstance().purchaseStateLive.observe(this, Observer(MainActivityCallback(this, 1)))
        updateLoopButton()
        BillingManager.initBillingClient()
        // Runs only on a fresh start, not when the activity is recreated after a configuration
        // change.
        if (bundle == null) {
            BillingManager.handlePurchase("kakunin", null)
        }
        // PDFBox on Android needs this initialisation before extractText or any other PDF parsing.
        PDFBoxResourceLoader.init(this)
        // MainActivityCallback codes 2 to 5 select the action for cancel, play, loop and page.
        // Codes 0 and 1 are the ad-status and purchase observers above.
        ClickUtils.setOnClick(binding.saveCancel, MainActivityCallback(this, 2))
        binding.bottomNavigation.setOnItemSelectedListener(MainActivityListener(this, 3))
        ClickUtils.setOnClick(binding.playBtn, MainActivityCallback(this, 3))
        binding.nextBtn.setOnClickListener(MainClickListener(this, 0))
        binding.prevBtn.setOnClickListener(MainClickListener(this, 1))
        ClickUtils.setOnClick(binding.loopBtnLayout, MainActivityCallback(this, 4))
        ClickUtils.setOnClick(binding.pageBtnLayout, MainActivityCallback(this, 5))
        binding.playPointProgressContainer.setOnTouchListener(MainTouchListener(this, 0))

        AppLog.record("サービスをバインドします。")
        scope.launch(Dispatchers.IO) { MainActivityLoader(this@MainActivity).load() }
        AppLog.record("前回のテキストを読み込みます。")

        // Read here but used only on the plain-launch branch, where it shows the confirmation
        // instead of re-rendering.
        val crashed = preference.context.getSharedPreferences(preference.dataPrefsName, 0).getBoolean("crash", false)
        val isFirstCreate = bundle == null
        Log.i("kenji", "isFirstCreate: $isFirstCreate")
        val stringExtra = intent.getStringExtra("receive_share_in_memory")
        val processText = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)?.toString()

        // Three paths follow. On recreation, only the stored text is re-rendered. On a first start
        // in a new task without a text, uri or url marker, the code either restarts, shows the
        // crash dialog or re-renders. Everything else is handled in place. For example, an
        // ACTION_SEND share arriving with FLAG_ACTIVITY_NEW_TASK restarts, and the restarted
        // intent carries the marker "uri", so it reaches handleIntent.
        if (!isFirstCreate) {
            AppLog.record("再クリエイト時の処理を開始します。")
            refreshText()
        } else if (stringExtra != "text" && stringExtra != "uri" && stringExtra != "url"
            && (intent?.action != Intent.ACTION_PROCESS_TEXT || processText == null)
            && ((intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0
                    || (intent.flags and Intent.FLAG_ACTIVITY_MULTIPLE_TASK) != 0)
        ) {
            // The marker "error" blocks a second restart, so a share whose file could not be
            // cached falls through to the crash check or re-render instead of looping.
            val needsRestart = stringExtra != "error" &&
                    (intent?.action == Intent.ACTION_SEND || intent?.action == Intent.ACTION_VIEW || processText != null)
            if (needsRestart) {
                // Restart in a fresh task, carrying the shared data, so only one activity handles it.
                AppLog.record("アクティビティを送ります")
                val original = intent
                val restartIntent = Intent(this, MainActivity::class.java)
                // CLEAR_TASK removes the existing task, so only the restarted activity remains.
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // Processed text wins over a stream. The uri comes from EXTRA_STREAM for
                // ACTION_SEND and from the intent data otherwise.
                val text = original.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)?.toString()
                val uri = if (original.action == Intent.ACTION_SEND) {
                    original.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                } else {
                    original.data
                }
                // The restarted intent is always ACTION_SEND, so handleIntent's send branch reads
                // it by its marker.
                restartIntent.action = Intent.ACTION_SEND
                try {
                    FirebaseCrashlytics.getInstance().log("複数のアクティビティが立ち上がらないよう共有されたデータを含めてアプリを再起動します。")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (text != null) {
                    Log.i("kenji", "送り直します $text")
                    restartIntent.putExtra("receive_share_in_memory", "text")
                    restartIntent.putExtra(Intent.EXTRA_TEXT, text)
                } else if (uri != null) {
                    // The shared content is copied into filesDir/received and passed on as a file
                    // uri. Any exception leaves cachedUri null, which produces the "error" marker.
                    val cachedUri: Uri? = try {
                        val input = contentResolver.openInputStream(uri)
                        if (input == null) {
                            null
                        } else input.use {
                            val displayName = contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                                if (cursor.moveToFirst()) {
                                    val columnIndex = cursor.getColumnIndex("_display_name")
                                    if (columnIndex != -1) cursor.getString(columnIndex) else null
                                } else {
                                    null
                                }
                            }
                            // A display name of notes.pdf gives received_file.pdf. A name without
                            // a dot makes substringAfterLast return the empty default, giving
                            // plain received_file. Later shares with the same extension overwrite
                            // the file.
                            val extension = displayName?.substringAfterLast('.', "")
                            val receivedDir = File(filesDir, "received")
                            if (!receivedDir.exists()) {
                                receivedDir.mkdir()
                            }
                            val cachedName = if (extension != null && extension.length != 0) {
                                "received_file.$extension"
                            } else {
                                "received_file"
                            }
                            val cachedFile = File(receivedDir, cachedName)
                            val output: OutputStream = FileOutputStream(cachedFile)
                            try {
                                input.copyTo(output, 8192)
                                input.close()
                            } finally {
                                output.close()
                            }
                            Uri.fromFile(cachedFile)
                        }
                    } catch (e: Exception) {
                        try {
                            try {
                                FirebaseCrashlytics.getInstance().log("共有インテントを作成する際にファイルのコピーに失敗しました。")
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        null
                    }
                    if (cachedUri != null) {
                        restartIntent.putExtra("receive_share_in_memory", "uri")
                        // The MIME type comes from the original uri, since the cached file uri has
                        // none of its own.
                        restartIntent.putExtra("mimeType", contentResolver.getType(uri))
                        restartIntent.putExtra(Intent.EXTRA_STREAM, cachedUri)
                    } else {
                        Log.e("kenji", "Failed to cache the file")
                        restartIntent.putExtra("receive_share_in_memory", "error")
                    }
                } else {
                    // Neither text nor uri: EXTRA_TEXT is forwarded as a possible URL, even when
                    // it is null.
                    restartIntent.putExtra("receive_share_in_memory", "url")
                    restartIntent.putExtra(Intent.EXTRA_TEXT, original.getStringExtra(Intent.EXTRA_TEXT))
                }
                // Set before startActivity so this instance's onDestroy and onPause treat the
                // teardown as a restart.
                isRestarting = true
                try {
                    startActivity(restartIntent)
                    finish()
                } catch (e: Exception) {
                    val msg = "アプリを再起動する際にエラーが発生しました。もう一度再起動を試みます。 $e"
                    try {
                        FirebaseCrashlytics.getInstance().log(msg)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // If starting fails, another attempt with the original intent is posted 100 ms
                    // later on the main looper.
                    Handler(Looper.getMainLooper()).postDelayed(RestartRunnable(this, original, 11), 100L)
                }
            } else if (crashed) {
                AppLog.record("前回クラッシュしていたので、確認ダイアログを表示します。")
                // Posted to the decor view, so the dialog is created after onCreate returns, on
                // the UI thread.
                window.decorView.post(MainActivityRunnable(this, 1))
            } else {
                AppLog.record("前回のテキストを読み込みます。")
                refreshText()
            }
        } else {
            AppLog.record("共有されたデータを読み込みます。")
            refreshText()
            // The stored text is rendered first, then the intent's content is loaded over it, with
            // DefaultCallback(1) as the completion.
            handleIntent(intent, DefaultCallback(1) as (Boolean) -> Unit)
        }

        scope.launch(Dispatchers.Default, block = StartupCoroutine(this))
        isResuming = false
    }

    /**
     * Only request code 55 with RESULT_OK and data is handled, and it loads with the flag set to
     * true. The toast duration 1 equals Toast.LENGTH_LONG.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 55 && data != null) {
            try {
                val uri = data.data
                if (uri != null) {
                    load(this, uri, true)
                }
            } catch (e: Exception) {
                Toast.makeText(applicationContext, resources.getText(R.string.load_err), 1).show()
            }
        }
    }

    /**
     * The keys must stay in step with the restore code in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("progress_value", binding.perProgressBar.progress)
        outState.putInt("progress_container_visibility", binding.perProgressContainer.visibility)
        outState.putInt("progress_bar_visibility", binding.perProgressBar.visibility)
        outState.putInt("save_cancel_visibility", binding.saveCancel.visibility)
        outState.putString("FILE_PATH", file.absolutePath)
    }

    /**
     * A reused instance handles the new intent without a completion callback.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent, null)
    }

    /**
     * Playback is stopped only when the activity is really finishing and not restarting, so
     * configuration changes keep it playing. Everything runs inside one try, so super.onDestroy is
     * always reached.
     */
    override fun onDestroy() {
        try{
            AppLog.record("アプリをデストロイします isFinishing = $isFinishing")
            if(isFinishing && !isRestarting) {
                ttsService?.stopPlayback()
                ttsService?.stopOnUnbind = true
            }
            binding.adViewContainer.removeAllViews()
            bannerAdView.adView?.destroy()

            AdMobInitializer.interstitialAd = null
            AdMobInitializer.isLoading = false
            SessionHolder.current = null
            // Observers registered with this activity as owner are removed so the service's
            // LiveData stops referring to it.
            ttsService?.playbackState?.removeObservers(this)
            ttsService?.positionData?.removeObservers(this)
            ttsService?.exportProgress?.removeObservers(this)
            ttsService?.engineEvents?.removeObservers(this)
            ttsService?.savedAudio?.removeObservers(this)
            // Unbinding happens before scope.cancel and before ttsService is nulled.
            if(bound && connection != null) {
                AppLog.record("サービスをアンバンドします。")
                unbindService(connection!!)
                bound = false
                connection = null
            }
            ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
            BillingViewModel.getSharedInstance().purchaseStateLive.removeObservers(this)
            AdConfig.adStatus.removeObservers(this)
            scope.cancel()
            pendingActions.clear()
            ttsService = null
            // The shared-file cache is cleared only on a real finish, never on a configuration
            // change.
            if(isFinishing) {
                AppLog.record("キャッシュを削除しました。")
                BillingManager.clearCache(applicationContext)
            }
        }catch(e: Exception) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("アプリの終了時にエラーが発生しました")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        try {
            FirebaseCrashlytics.getInstance().log("MainActivityがonPauseしました")
        }catch(e: Exception) {
            e.printStackTrace()
        }
        // The periodic save job is cancelled and nulled so onResume can start exactly one new job.
        TextStore.fileSaveJob?.cancel()
        TextStore.fileSaveJob = null

        if(!isRestarting && !isResuming) {
            binding.mainEdittext.editText?.setTextChangedListener(DefaultCallback(0))
        }
    }

    override fun onResume() {
        isResuming = true
        super.onResume()

        try {
            FirebaseCrashlytics.getInstance().log("MainActivityがonResumeしました。")
        }catch(e: Exception) {
            e.printStackTrace()
        }
        // MainActivityRunnable code 0 runs 500 ms after resuming.
        Handler(Looper.getMainLooper()).postDelayed(MainActivityRunnable(this, 0), 500L)

        TextStore.fileSaveJob?.cancel()
        TextStore.fileSaveJob = null
        // Cancel, null, then launch: at most one save job runs at a time.
        TextStore.fileSaveJob = TextStore.scope.launch(block = TextStoreTask(2))
    }

    /**
     * Callable from any thread; the indicator toggles on the main thread. After onDestroy has
     * cancelled scope, the call has no effect.
     */
    fun setLoading(showing: Boolean) {
        scope.launch(Dispatchers.Main, block = ToggleRecorderCoroutine(showing, this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun resetPlaybackUi() {
        isPlaying = false
        scope.launch(Dispatchers.Main, block = ShowPlayIconCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Writes over the target in "w" mode in 8192-byte chunks, and every stream and descriptor is
     * closed by use even on failure.
     */
    fun copyFileToUri(uri: Uri, file: File) {
        // Failures while opening or writing reach the caller, which tells the user.
        // A null descriptor fails too: FileOutputStream rejects it.
        contentResolver.openFileDescriptor(uri, "w", null).use { openedDescriptor ->
            FileOutputStream(openedDescriptor?.fileDescriptor).use { outStream ->
                FileInputStream(file).use { inStream ->
                    val chunk = ByteArray(8192)
                    var readCount: Int = -1
                    while (inStream.read(chunk).also { readCount = it } != -1) {
                        outStream.write(chunk, 0, readCount)
                    }
                }
            }
        }
    }

    /**
     * The property is read once into a local, so the null check and the call see the same
     * instance. When bound, serviceAction runs at once on the caller's thread, otherwise queued in
     * order.
     */
    fun withService(serviceAction: (TextToSpeechService) -> Unit) {
        val service = ttsService
        if (service != null) {
            serviceAction(service)
        } else {
            // LinkedList.offer always succeeds, so nothing is dropped while the service is
            // missing.
            pendingActions.offer(serviceAction)
        }
    }

    /**
     * Enables or disables play, next, previous, loop and page, and every bottom-navigation item,
     * so nothing can start while audio is exported.
     */
    fun setControlsEnabled(enabled: Boolean) {
        val b = binding
        b.playBtn.isEnabled = enabled
        b.nextBtn.isEnabled = enabled
        b.prevBtn.isEnabled = enabled

        b.mainEdittext.editText?.setReadOnly(enabled)

        b.loopBtnLayout.isEnabled = enabled
        b.pageBtnLayout.isEnabled = enabled

        val menu: Menu = b.bottomNavigation.menu
        for (index in 0 until menu.size()) {
            menu.getItem(index).isEnabled = enabled
        }
    }

    /**
     * Runs ShowPreviewDialogCoroutine on the main thread with onResult. Every handleIntent branch
     * that has content uses it, except the URL branch.
     */
    fun launchWithService(onResult: (Boolean) -> Unit) {
        scope.launch(Dispatchers.Main, block = ShowPreviewDialogCoroutine(this, onResult, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Posted to the main thread, where window flags can be changed.
     */
    fun clearKeepScreenOn() {
        scope.launch(Dispatchers.Main, block = ClearKeepScreenOnCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * For example, a count of 3 gives the count_alert text followed by " (3)".
     */
    fun countAlertText(count: Int): String {
        val string = getString(R.string.count_alert)
        return (if (retryLimit == 40000) string.replace("2", "4") else string) + " (" + count + ")"
    }

    /**
     * Does nothing when no view has focus. In ORIGINAL mode the selection is read before focus is
     * cleared, then focus is requested again and the same range is selected.
     */
    fun hideKeyboard() {
        currentFocus?.let { f ->
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                hideSoftInputFromWindow(f.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                val switcher = binding.mainEdittext
                try {
                    FirebaseCrashlytics.getInstance().log("originalのコンテキストメニューを非表示にします。")
                }catch(e: Exception) {
                    e.printStackTrace()
                }

                if (switcher.mode == EditorType.ORIGINAL) {
                    val selection = switcher.selection
                    val text = switcher.originalView
                        ?.findViewById<OriginalEditText>(R.id.original_edittext) as OriginalEditText
                    text.clearFocus()
                    text.requestFocus()
                    text.selectRange(selection.first.toInt(), selection.second.toInt(), null)
                }
            }
        }
    }

    /**
     * Read from preferences on every access rather than cached.
     */
    val isPremiumManaged: Boolean get() = preference.isPaid()

    /**
     * Dismisses any open dialogs and resets the play UI, then runs handler code 10 on the service
     * now or queues it until binding.
     */
    fun prepareForNewText() {
        dialog?.dismiss()
        progressDialog?.dismiss()
        resetPlaybackUi()
        withService(MainActivityCallback(this, 10))
    }

    /**
     * Routes by action. When an action is matched but carries no usable content, l receives false.
     * Actions other than these three do nothing, and l is never called.
     */
    fun handleIntent(intent: Intent?, l: ((Boolean) -> Unit)?) {
        Log.i("kenji", "インテントアクション ${intent?.action}")
        when {
            intent?.action == Intent.ACTION_PROCESS_TEXT -> {
                try {
                    FirebaseCrashlytics.getInstance().log("共有された長押しテキストを読み込みます。")
                }catch(e: Exception) {
                    e.printStackTrace()
                }
                prepareForNewText()
                val text = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)?.toString()
                if (text != null) {
                    launchWithService(TextLoadCallback(this, text, l, 0))
                } else {
                    l?.invoke(false)
                }
            }
            intent?.action == Intent.ACTION_SEND -> {
                prepareForNewText()
                // The "text" marker comes from the restart in onCreate; other ACTION_SEND intents
                // are treated as a stream or as text that may hold a URL.
                if(intent.getStringExtra("receive_share_in_memory") == "text") {
                    try {
                        FirebaseCrashlytics.getInstance().log("再起動された長押しテキストを読み込みます。")
                    }catch(e: Exception) {
                        e.printStackTrace()
                    }
                    val text = intent.getStringExtra(Intent.EXTRA_TEXT)
                    if (text != null) {
                        launchWithService(TextLoadCallback(this, text, l, 1))
                    } else {
                        l?.invoke(false)
                    }
                } else {
                    val url = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                    if (url != null) {
                        try {
                            FirebaseCrashlytics.getInstance().log("共有されたファイルを読み込みます。")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        launchWithService(SharedFileCallback(intent, this, url, l))
                    } else {
                        try {
                            FirebaseCrashlytics.getInstance().log("共有されたテキストもしくはURLを読み込みます。")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val callback: (Boolean) -> Unit = { result ->
                            l?.invoke(result)
                        }
                        if (intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
                            intent.getStringExtra(Intent.EXTRA_TEXT)?.let { value ->
                                val urlPattern =
                                    "(http://|https://){1}[\\w\\.\\-/:\\#\\?\\=\\&\\;\\%\\~\\+]+"
                                // Only the first http or https match is loaded. For shared words
                                // followed by an https address and more words, the match ends at
                                // the space after the address.
                                val urls = Regex(urlPattern, RegexOption.IGNORE_CASE)
                                    .findAll(value)
                                    .map { it.value }
                                    .toList()

                                if (urls.isNotEmpty()) {
                                    val firstUrl = urls[0]
                                    runOnUiThread(UrlLoadRunnable(3, this, firstUrl, callback))
                                } else {
                                    // No URL in the text means a toast and a false result.
                                    Toast.makeText(applicationContext, R.string.urlnotfound, 1)
                                        .show()
                                    callback.invoke(false)
                                }
                            }
                        } else {
                            callback.invoke(false)
                        }
                    }
                }
            }
            intent?.action == Intent.ACTION_VIEW -> {
                prepareForNewText()
                // A VIEW intent without data reports false through the run branch.
                intent.data?.let { uri ->
                    try{
                        FirebaseCrashlytics.getInstance().log("共有されたファイルURIを読み込みます。")
                    }catch(e: Exception) {
                        e.printStackTrace()
                    }
                    launchWithService(ServiceTextCallback(this, uri, l, 0))
                } ?: run {
                    Log.i("kenji", "URIが見つかりません")
                    l?.invoke(false)
                }
            }
        }
    }

    /**
     * Each call adds one to the stored play count. Until the review key stops reading "false", the
     * 10th call and every 20th call (20, 40 and so on, but not 30) show the review dialog, run a
     * and return early. Otherwise premium users and callers passing true run a at once.
     */
    fun countUsageAndShowAd(b: Boolean, a: (() -> Unit)?) {
        val count = preference.context.getSharedPreferences(preference.dataPrefsName, 0).getInt(preference.playsuKey, 0) + 1
        preference.context.getSharedPreferences(preference.dataPrefsName, 0).edit().run {
            putInt(preference.playsuKey, count)
            apply()
        }
        val countBoolean: String = preference.context.getSharedPreferences(preference.dataPrefsName, 0)
            .getString(preference.reviewzumiKey, "false") ?: "false"
        if(countBoolean == "false") {
            if(count == 10 || count % 20 == 0) {
                val reviewDialogFragment = ReviewDialogFragment()
                reviewDialogFragment.show(supportFragmentManager, "review")
                a?.invoke()
                return
            }
        }
        if (isPremiumManaged) {
            a?.invoke()
        } else {
            if(b) {
                a?.invoke()
            } else {
                scope.launch(Dispatchers.Main, block = { RefreshThenCallback(a) })
            }
        }
    }

    /**
     * Must be called on the main thread, since it changes window flags and views. The screen-on
     * flag set here is removed later by clearKeepScreenOn.
     */
    fun saveAsAudio(startOffset: String) {
        runOnUiThread(MainActivityRunnable(this, 3))
        // The screen stays on and controls stay disabled while audio is exported.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setControlsEnabled(false)
        // The editor's text listener is swapped for the export action with "wav" and the start
        // offset. onPause later swaps DefaultCallback(0) in only when neither flag is set.
        binding.mainEdittext.editText?.setTextChangedListener(ServiceTextCallback(this, "wav", startOffset, 1))
    }

    /**
     * The tint reflects the global loopEnabled flag and is applied in onCreate.
     */
    fun updateLoopButton() {
        if (SpeechController.loopEnabled) {
            binding.loopBtn.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.buttonTint))
        } else {
            binding.loopBtn.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.disableButtonTint))
        }
    }

    /**
     * Places the caret at the start of the new text, saves only when asked, then renders.
     */
    fun showLoadedText(persist: Boolean, loadedText: String) {
        try {
            TextStore.setTextWithSelection(loadedText, Pair(0, 0), true)
            // Persisted only when persist is set.
            if (persist) {
                TextStore.saveText()
            }
            refreshText()
        } catch (th: OutOfMemoryError) {
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("テキストをセットする際にメモリ不足が発生しました。")
                }catch(e: Exception) {
                    e.printStackTrace()
                }
                FirebaseCrashlytics.getInstance().recordException(th)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Toast.makeText(applicationContext, R.string.tekisutonodetasaizuga, Toast.LENGTH_LONG).show()
            // After running out of memory, the oversized text is replaced with an empty one and
            // rendered again, so the editor does not keep it.
            TextStore.setTextWithSelection("", Pair(0, 0), false)
            refreshText()
        }
    }

    /**
     * Does nothing when the store holds no text model. Otherwise the current value is captured on
     * the caller's thread and drawn on the main thread.
     */
    fun refreshText() {
        val value = TextStore.textState.value as TextModel? ?: return
        scope.launch(Dispatchers.Main, block = RenderTextCoroutine(this, value, null) as suspend CoroutineScope.() -> Unit)
    }
}
