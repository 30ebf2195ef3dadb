package app.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import com.selsarel.android.readout.activities.MainActivity;

import app.core.RemoteConfigFetcher;
import app.purchase.BillingViewModel;
import app.purchase.PurchaseType;
import app.purchase.SpeechController;
import app.purchase.TtsEngineHolder;
import app.purchase.TtsEngineInfo;
import app.text.TextStore;

import java.util.Locale;

/**
 * One callback type whose mode selects the behavior. Modes 10 to 12 are the restart callbacks that
 * mode 7 hands to restartEngine.
 */
public final class TtsAction implements kotlin.jvm.functions.Function1 {
    public final int mode;

    public TtsAction(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = Unit.INSTANCE;
        String previousEngine = null;
        Locale locale = null;
        Object lastValue = null;
        switch (this.mode) {
            case 0: {
                String str = (String) obj;
                int i = MainActivity.defaultCode;
                Intrinsics.checkNotNullParameter(str, "it");
                // The text is set before saveText, so the save covers the new value.
                TextStore.setText(str);
                TextStore.saveText();
                return unit;
            }
            case 1: {
                boolean z = (boolean) obj;
                int i2 = MainActivity.defaultCode;
                // Only a false result is logged. Any exception from logging is caught, so it
                // cannot break the flow.
                if (!z) {
                    try {
                        FirebaseCrashlytics.getInstance().log("シャアされたテキストを読み込まなかった");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return unit;
            }
            case 2: {
                kotlin.text.MatchResult regexMatch = (kotlin.text.MatchResult) obj;
                int i3 = MainActivity.defaultCode;
                Intrinsics.checkNotNullParameter(regexMatch, "it");
                // Returns the whole matched text.
                String group = regexMatch.getValue();
                Intrinsics.checkNotNullExpressionValue(group, "group(...)");
                return group;
            }
            case 3: {
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "text");
                try {
                    FirebaseCrashlytics.getInstance().log("テキストチェンジリスナー");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The text is stored but not saved here, unlike mode 0.
                TextStore.setText(str2);
                return unit;
            }
            case 4: {
                com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder remoteConfigSettings = (com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder) obj;
                RemoteConfigFetcher fetcher = RemoteConfigFetcher.instance;
                Intrinsics.checkNotNullParameter(remoteConfigSettings, "$this$remoteConfigSettings");
                remoteConfigSettings.setMinimumFetchIntervalInSeconds(3600L);
                return unit;
            }
            case 5: {
                Exception exception = (Exception) obj;
                RemoteConfigFetcher fetcher = RemoteConfigFetcher.instance;
                Intrinsics.checkNotNullParameter(exception, "it");
                // Failures are accepted and ignored, and nothing is logged.
                return unit;
            }
            case 6: {
                PurchaseType p = (PurchaseType) obj;
                Intrinsics.checkNotNullParameter(p, "purchaseType");
                // True for one-time, subscription and unknown purchases. Any other type yields
                // false.
                return p == PurchaseType.ONE_TIME_PURCHASE || p == PurchaseType.SUBSCRIPTION || p == PurchaseType.UNKNOWN_PURCHASE;
            }
            case 7: {
                // Compares the requested engine and locale with TtsEngineHolder.current, then
                // either records, applies in place, or restarts.
                TtsEngineInfo ttsEngineInfo = (TtsEngineInfo) obj;
                SpeechController speechController = SpeechController.INSTANCE;
                Log.i("appcheck", "エンジンをチェックします");
                String newEngine = ttsEngineInfo.engineName;
                Locale newLocale = ttsEngineInfo.locale;
                // Both null means nothing was chosen, and current is left as it is.
                if (newEngine == null && newLocale == null) {
                    Log.i("ttsエンジン", "エンジンが設定されていません。");
                } else {
                    TtsEngineHolder.INSTANCE.getClass();
                    TtsEngineInfo current = TtsEngineHolder.current;
                    // On the first call the info is only recorded. No engine or language change is
                    // applied.
                    if (current == null) {
                        Log.i("ttsエンジン", "初回のエンジン設定");
                        TtsEngineHolder.current = ttsEngineInfo;
                    } else {
                        SpeechController speechController2 = SpeechController.INSTANCE;
                        String engineName = ttsEngineInfo.engineName;
                        // An engine change takes priority over a locale change, and a null engine
                        // name never counts as a change. current is not updated here; the mode 10
                        // restart callback does that.
                        if (engineName != null && !Intrinsics.areEqual(current.engineName, engineName)) {
                            StringBuilder sb = new StringBuilder("エンジンが変更されました。 前のエンジン: ");
                            TtsEngineInfo previous = TtsEngineHolder.current;
                            if (previous != null) {
                                previousEngine = previous.engineName;
                                lastValue = previousEngine;
                            }
                            Log.i("ttsエンジン", sb.append(previousEngine).append(" 新しいエンジン: ").append(engineName).toString());
                            SpeechController.restartEngine(new TtsAction(10));
                        } else {
                            // Only reached when the engine name is null or unchanged.
                            if (newLocale != null) {
                                TtsEngineInfo previous = TtsEngineHolder.current;
                                if (!Intrinsics.areEqual(previous != null ? previous.locale : null, newLocale)) {
                                    StringBuilder sb2 = new StringBuilder("言語が変更されました。 前の言語: ");
                                    TtsEngineInfo previous2 = TtsEngineHolder.current;
                                    Log.i("ttsエンジン", sb2.append(previous2 != null ? previous2.locale : lastValue)
                                            .append(" 新しい言語: ").append(newLocale).toString());
                                    TextToSpeech textToSpeech = SpeechController.tts;
                                    // isLanguageAvailable returns a negative code for a missing or
                                    // unsupported language. Zero or above lets the current engine
                                    // switch in place without a restart.
                                    if (textToSpeech != null && textToSpeech.isLanguageAvailable(newLocale) >= 0) {
                                        Log.i("ttsエンジン", "言語が対応しています。");
                                        TextToSpeech textToSpeech2 = SpeechController.tts;
                                        Intrinsics.checkNotNull(textToSpeech2);
                                        textToSpeech2.setLanguage(newLocale);
                                        TtsEngineHolder.current = ttsEngineInfo;
                                        return unit;
                                    }
                                    // Otherwise the engine is restarted, and mode 11 records the
                                    // result.
                                    SpeechController.restartEngine(new TtsAction(11));
                                    return unit;
                                }
                            }
                            TtsEngineInfo previous = TtsEngineHolder.current;
                            // A null locale after a non-null one is treated as a return to the
                            // system setting and restarts with mode 12.
                            if (!Intrinsics.areEqual(previous != null ? previous.locale : null, newLocale) && newLocale == null) {
                                StringBuilder sb3 = new StringBuilder("言語がシステム設定に変更されました。 前の言語: ");
                                TtsEngineInfo previous2 = TtsEngineHolder.current;
                                Log.i("ttsエンジン", sb3.append(previous2 != null ? previous2.locale : lastValue).toString());
                                SpeechController.restartEngine(new TtsAction(12));
                            }
                        }
                    }
                }
                return unit;
            }
            case 8: {
                kotlin.Unit p2 = (kotlin.Unit) obj;
                SpeechController speechController = SpeechController.INSTANCE;
                TtsEngineHolder.INSTANCE.getClass();
                androidx.lifecycle.MutableLiveData liveData = TtsEngineHolder.engineLiveData;
                TextToSpeech textToSpeech3 = SpeechController.tts;
                // Engine and locale are null when there is no engine. The locale also stays null
                // without a default voice.
                String defaultEngine = textToSpeech3 != null ? textToSpeech3.getDefaultEngine() : null;
                TextToSpeech textToSpeech4 = SpeechController.tts;
                if (textToSpeech4 != null) {
                    Voice defaultVoice = textToSpeech4.getDefaultVoice();
                    if (defaultVoice != null) {
                        locale = defaultVoice.getLocale();
                        lastValue = locale;
                    }
                }
                // Publishes to observers only. Unlike modes 10 to 13, current is left unchanged.
                liveData.postValue(new TtsEngineInfo(defaultEngine, locale));
                return unit;
            }
            case 9: {
                String useEngineName = (String) obj;
                SpeechController speechController = SpeechController.INSTANCE;
                Intrinsics.checkNotNullParameter(useEngineName, "useEngineName");
                TtsEngineHolder.INSTANCE.getClass();
                androidx.lifecycle.MutableLiveData liveData2 = TtsEngineHolder.engineLiveData;
                TextToSpeech textToSpeech5 = SpeechController.tts;
                if (textToSpeech5 != null) {
                    Voice defaultVoice = textToSpeech5.getDefaultVoice();
                    if (defaultVoice != null) {
                        locale = defaultVoice.getLocale();
                        lastValue = locale;
                    }
                }
                // Same as mode 8, but with the given engine name instead of the default.
                liveData2.postValue(new TtsEngineInfo(useEngineName, locale));
                return unit;
            }
            case 10: {
                String useEngineName2 = (String) obj;
                SpeechController speechController = SpeechController.INSTANCE;
                Intrinsics.checkNotNullParameter(useEngineName2, "useEngineName");
                StringBuilder sb4 = new StringBuilder("エンジン変更に伴ってリスタートされました 新しいエンジン: ")
                        .append(useEngineName2).append(", 言語: ");
                TextToSpeech textToSpeech6 = SpeechController.tts;
                Log.i("ttsエンジン", sb4.append(textToSpeech6 != null ? textToSpeech6.getLanguage() : null).toString());
                TtsEngineHolder ttsEngineHolder = TtsEngineHolder.INSTANCE;
                TextToSpeech textToSpeech7 = SpeechController.tts;
                Locale language = textToSpeech7 != null ? textToSpeech7.getLanguage() : null;
                // Records the engine with its current language, then publishes the same pair to
                // observers.
                TtsEngineInfo newValue = new TtsEngineInfo(useEngineName2, language);
                ttsEngineHolder.getClass();
                TtsEngineHolder.current = newValue;
                androidx.lifecycle.MutableLiveData liveData3 = TtsEngineHolder.engineLiveData;
                TextToSpeech textToSpeech8 = SpeechController.tts;
                if (textToSpeech8 != null) {
                    locale = textToSpeech8.getLanguage();
                    lastValue = locale;
                }
                liveData3.postValue(new TtsEngineInfo(useEngineName2, locale));
                return unit;
            }
            case 11: {
                String useEngineName3 = (String) obj;
                SpeechController speechController = SpeechController.INSTANCE;
                Intrinsics.checkNotNullParameter(useEngineName3, "useEngineName");
                StringBuilder sb5 = new StringBuilder("言語が対応していないため、エンジンを変更しました。 新しいエンジン: ")
                        .append(useEngineName3).append(", 言語: ");
                TextToSpeech textToSpeech9 = SpeechController.tts;
                Log.i("ttsエンジン", sb5.append(textToSpeech9 != null ? textToSpeech9.getLanguage() : null).toString());
                TtsEngineHolder ttsEngineHolder2 = TtsEngineHolder.INSTANCE;
                TextToSpeech textToSpeech10 = SpeechController.tts;
                Locale language2 = textToSpeech10 != null ? textToSpeech10.getLanguage() : null;
                // Same steps as mode 10; only the log message differs.
                TtsEngineInfo newValue2 = new TtsEngineInfo(useEngineName3, language2);
                ttsEngineHolder2.getClass();
                TtsEngineHolder.current = newValue2;
                androidx.lifecycle.MutableLiveData liveData4 = TtsEngineHolder.engineLiveData;
                TextToSpeech textToSpeech11 = SpeechController.tts;
                if (textToSpeech11 != null) {
                    locale = textToSpeech11.getLanguage();
                    lastValue = locale;
                }
                liveData4.postValue(new TtsEngineInfo(useEngineName3, locale));
                return unit;
            }
            case 12: {
                String useEngineName4 = (String) obj;
                SpeechController speechController = SpeechController.INSTANCE;
                Intrinsics.checkNotNullParameter(useEngineName4, "useEngineName");
                StringBuilder sb6 = new StringBuilder("システム設定に変更されたため、エンジンを変更しました。 新しいエンジン: ")
                        .append(useEngineName4).append(", 言語: ");
                TextToSpeech textToSpeech12 = SpeechController.tts;
                Log.i("ttsエンジン", sb6.append(textToSpeech12 != null ? textToSpeech12.getLanguage() : null).toString());
                TtsEngineHolder ttsEngineHolder3 = TtsEngineHolder.INSTANCE;
                TextToSpeech textToSpeech13 = SpeechController.tts;
                Locale language3 = textToSpeech13 != null ? textToSpeech13.getLanguage() : null;
                // Same steps as mode 10; only the log message differs.
                TtsEngineInfo newValue3 = new TtsEngineInfo(useEngineName4, language3);
                ttsEngineHolder3.getClass();
                TtsEngineHolder.current = newValue3;
                androidx.lifecycle.MutableLiveData liveData5 = TtsEngineHolder.engineLiveData;
                TextToSpeech textToSpeech14 = SpeechController.tts;
                if (textToSpeech14 != null) {
                    locale = textToSpeech14.getLanguage();
                    lastValue = locale;
                }
                liveData5.postValue(new TtsEngineInfo(useEngineName4, locale));
                return unit;
            }
            case 13: {
                String useEngineName5 = (String) obj;
                SpeechController speechController = SpeechController.INSTANCE;
                Intrinsics.checkNotNullParameter(useEngineName5, "useEngineName");
                TtsEngineHolder ttsEngineHolder4 = TtsEngineHolder.INSTANCE;
                TextToSpeech textToSpeech15 = SpeechController.tts;
                Voice defaultVoice;
                Locale voiceLocale;
                // Unlike modes 10 to 12, the locale comes from the default voice rather than
                // getLanguage.
                if (textToSpeech15 != null && (defaultVoice = textToSpeech15.getDefaultVoice()) != null) {
                    voiceLocale = defaultVoice.getLocale();
                } else {
                    voiceLocale = null;
                }
                TtsEngineInfo ttsEngineInfo7 = new TtsEngineInfo(useEngineName5, voiceLocale);
                ttsEngineHolder4.getClass();
                TtsEngineHolder.current = ttsEngineInfo7;
                androidx.lifecycle.MutableLiveData liveData6 = TtsEngineHolder.engineLiveData;
                TextToSpeech textToSpeech16 = SpeechController.tts;
                if (textToSpeech16 != null) {
                    Voice defaultVoice2 = textToSpeech16.getDefaultVoice();
                    if (defaultVoice2 != null) {
                        locale = defaultVoice2.getLocale();
                        lastValue = locale;
                    }
                }
                liveData6.postValue(new TtsEngineInfo(useEngineName5, locale));
                return unit;
            }
            case 14: {
                String line = (String) obj;
                Intrinsics.checkNotNullParameter(line, "line");
                // Identity mapping. Only the non-null check applies.
                return line;
            }
            default: {
                // Every mode above 14 lands here and converts a CharSequence to a String.
                CharSequence sequence = (CharSequence) obj;
                Intrinsics.checkNotNullParameter(sequence, "it");
                return sequence.toString();
            }
        }
    }
}
