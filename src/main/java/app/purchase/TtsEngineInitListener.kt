/*
 * Handles the result of starting a TextToSpeech engine and decides what to speak with. On success
 * with a language available for locale, it sets that language, installs the utterance listener and
 * reports the engine's name to onReady. Otherwise it shuts the engine down and replaces
 * SpeechController.tts with a default-engine instance whose TtsFallbackInitListener gets mode 0
 * when only the language was missing and 1 when initialization failed.
 */
package app.purchase

import android.speech.tts.TextToSpeech
import android.util.Log
import com.selsarel.android.readout.process.MyApplication
import kotlin.jvm.internal.Ref
import java.util.Locale

class TtsEngineInitListener(
    private val locale: Locale,
    private val onReady: (String) -> Unit,
    private val engine: TextToSpeech.EngineInfo,
    private val resultRef: Ref.ObjectRef<String>,
    private val showDialog: Boolean,
    private val reportResult: Boolean
) : TextToSpeech.OnInitListener {

    override fun onInit(status: Int) {
        val engineToUse: String

        if (status == TextToSpeech.SUCCESS && SpeechController.tts != null) {
            Log.i("TtsLog", "Googleエンジンの初期化に成功しました")
            // isLanguageAvailable returns 0 or more when the language is usable in some form and a
            // negative value for missing data or no support; a null tts counts as -1.
            if (SpeechController.tts?.isLanguageAvailable(locale) ?: -1 >= 0) {
                Log.i("TtsLog", "Googleエンジンで言語が利用可能です")
                engineToUse = engine.name
                SpeechController.tts?.language = locale
                SpeechController.setUtteranceListener()
                onReady(engineToUse)
            } else {
                Log.i("TtsLog", "Googleエンジンでも言語が利用できません")
                SpeechController.tts?.shutdown()
                SpeechController.tts =
                    TextToSpeech(
                        MyApplication.instance.applicationContext,
                        TtsFallbackInitListener(
                            onReady,
                            resultRef,
                            showDialog,
                            reportResult,
                            0,
                        ),
                    )
            }
        } else {
            Log.e("TtsLog", "Googleの初期化に失敗しました")
            SpeechController.tts?.shutdown()
            SpeechController.tts =
                TextToSpeech(
                    MyApplication.instance.applicationContext,
                    TtsFallbackInitListener(
                        onReady,
                        resultRef,
                        showDialog,
                        reportResult,
                        1,
                    ),
                )
        }
    }
}
