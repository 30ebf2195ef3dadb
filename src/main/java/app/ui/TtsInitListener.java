/*
 * Receives the TextToSpeech init status and reacts to it for every mode except 0, which ignores
 * it. SUCCESS (0) goes on to SpeechController.checkLanguageAndInit. ERROR (-1) asks the registered
 * service to show the engine dialog, and any other status is only logged.
 */
package app.ui;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.selsarel.android.readout.service.TextToSpeechService;
import app.state.EngineAction;
import app.purchase.PlaybackCallbacks;
import app.purchase.SpeechController;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final int mode;

    public TtsInitListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onInit(int status) {
        switch (this.mode) {
            case 0: {
                return;
            }
            default: {
                SpeechController speechController = SpeechController.INSTANCE;
                // -1 is TextToSpeech.ERROR, and the dialog request is skipped when
                // SpeechController holds no service.
                if (status == -1) {
                    Log.e("AppLog", "TTSの初期化でエラー");
                    PlaybackCallbacks playbackCallbacks = SpeechController.service;
                    if (playbackCallbacks != null) {
                        ((TextToSpeechService) playbackCallbacks).getEngineEvents().postValue(EngineAction.ShowEngineDialog);
                        return;
                    }
                    return;
                } else if (status != 0) {
                    Log.e("AppLog", "TTSの初期化で不明な問題");
                    return;
                } else {
                    Log.i("AppLog", "Text to speechを初期化しました。");
                    SpeechController controller = SpeechController.INSTANCE;
                    SpeechController.checkLanguageAndInit(new TtsAction(9), true);
                    return;
                }
            }
        }
    }
}
