package app.purchase;

import android.speech.tts.TextToSpeech;

import kotlin.jvm.functions.Function1;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * TextToSpeechの初期化リスナー
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final Function1 callback;

    /**
     * コンストラクタ
     *
     * @param callback コールバック
     */
    public TtsInitListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onInit(int status) {
        // A logging failure is caught and printed, so it cannot stop the restart.
        try {
            FirebaseCrashlytics.getInstance().log("エンジンを再起動しました");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // status is not checked; the language check runs on every init outcome, with false passed.
        SpeechController.checkLanguageAndInit(callback, false);
    }
}
