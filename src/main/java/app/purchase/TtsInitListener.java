package app.purchase;

import android.speech.tts.TextToSpeech;

import ba.l_2;
import i7.d_2;
import unnamed.ContinuationLambda;

/**
 * TextToSpeechの初期化リスナー
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final l_2 callback;

    /**
     * コンストラクタ
     *
     * @param callback コールバック
     */
    public TtsInitListener(l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onInit(int status) {
        // A logging failure is caught and printed, so it cannot stop the restart.
        try {
            d_2.a().a.c("エンジンを再起動しました");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SpeechController controller = SpeechController.INSTANCE;

        // status is not checked; the language check runs on every init outcome, with false passed.
        SpeechController.checkLanguageAndInit(new ContinuationLambda(4, callback), false);
    }
}
