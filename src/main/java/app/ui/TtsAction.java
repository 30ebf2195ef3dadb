/*
 * Single Function1 type whose constructor mode selects one of sixteen behaviours. These are text
 * store updates (0, 3), a breadcrumb on a false flag (1), small converters (2, 14 and the
 * default), the Remote Config fetch interval (4), an ignored exception (5), a purchase-type test
 * (6) and TTS engine tracking (7 to 13). Engine tracking keeps TtsEngineHolder.current, the last
 * recorded engine and locale, in step with SpeechController.tts. Mode 7 compares incoming engine
 * info with current and either records it, switches language in place, or passes restartEngine a
 * mode 10, 11 or 12 action. Like mode 13, those actions record the engine name and its language in
 * current and post them to engineLiveData.
 */
package app.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;


import app.purchase.BillingViewModel;
import app.purchase.PurchaseType;
import app.purchase.SpeechController;
import app.purchase.TtsEngineHolder;
import app.purchase.TtsEngineInfo;
import app.text.TextStore;

import java.util.Locale;

public final class TtsAction implements kotlin.jvm.functions.Function1 {
    public final int mode;

    public TtsAction(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = Unit.INSTANCE;
        // Locals shared by the branches; locale stays null unless a branch finds a language, so
        // posted info can carry a null locale.
        String previousEngine = null;
        Locale locale = null;
        Object lastValue = null;
        switch (this.mode) {
            case 0: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                // Mode 0 stores and persists the text; mode 3 below only stores it.
                TextStore.setText(str);
                TextStore.saveText();
                return unit;
            }
            case 1: {
                // Mode 1 logs a Crashlytics breadcrumb only when the flag is false. Each
                // Crashlytics call in this class is wrapped, so a failure there is printed and
                // ignored.
                boolean z = (boolean) obj;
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
                Intrinsics.checkNotNullParameter(regexMatch, "it");
                // Mode 2 maps a regex match to its matched text.
                String group = regexMatch.getValue();
                Intrinsics.checkNotNullExpressionValue(group, "group(...)");
                return group;
            }
            case 3: {
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "text");
                // Mode 3 logs a breadcrumb before storing the text.
                try {
                    FirebaseCrashlytics.getInstance().log("テキストチェンジリスナー");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                TextStore.setText(str2);
                return unit;
            }
            case 4: {
                com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder remoteConfigSettings = (com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder) obj;
                Intrinsics.checkNotNullParameter(remoteConfigSettings, "$this$remoteConfigSettings");
                // Mode 4 edits the Remote Config settings builder in place: 3600 seconds means
                // fetches at most once per hour.
                remoteConfigSettings.setMinimumFetchIntervalInSeconds(3600L);
                return unit;
            }
            case 5: {
                Exception exception = (Exception) obj;
                Intrinsics.checkNotNullParameter(exception, "it");
                // Mode 5 accepts the exception and drops it after the null check.
                return unit;
            }
            case 6: {
                PurchaseType p = (PurchaseType) obj;
                Intrinsics.checkNotNullParameter(p, "purchaseType");
                // Returns a Boolean: true for the three listed purchase types, false for any other
                // value.
                return p == PurchaseType.ONE_TIME_PURCHASE || p == PurchaseType.SUBSCRIPTION || p == PurchaseType.UNKNOWN_PURCHASE;
            }
            case 7: {
                TtsEngineInfo ttsEngineInfo = (TtsEngineInfo) obj;
                Log.i("appcheck", "エンジンをチェックします");
                // Engine name and locale from the incoming info; either may be null.
                String newEngine = ttsEngineInfo.engineName;
                Locale newLocale = ttsEngineInfo.locale;
                // Info with neither engine nor locale changes nothing.
                if (newEngine == null && newLocale == null) {
                    Log.i("ttsエンジン", "エンジンが設定されていません。");
                } else {
                    TtsEngineInfo current = TtsEngineHolder.current;
                    // With no recorded info, the first report is simply adopted.
                    if (current == null) {
                        Log.i("ttsエンジン", "初回のエンジン設定");
                        TtsEngineHolder.current = ttsEngineInfo;
                    } else {
                        String engineName = ttsEngineInfo.engineName;
                        // An engine change wins over a locale change. current is not updated here;
                        // the mode 10 action given to restartEngine records the new engine when
                        // invoked. Example: current (A, ja) with incoming (B, en) restarts for B.
                        if (engineName != null && !Intrinsics.areEqual(current.engineName, engineName)) {
                            StringBuilder logMessage = new StringBuilder("エンジンが変更されました。 前のエンジン: ");
                            TtsEngineInfo previous = TtsEngineHolder.current;
                            if (previous != null) {
                                previousEngine = previous.engineName;
                                lastValue = previousEngine;
                            }
                            Log.i("ttsエンジン", logMessage.append(previousEngine).append(" 新しいエンジン: ").append(engineName).toString());
                            SpeechController.restartEngine(new TtsAction(10));
                        } else {
                            // Same or unnamed engine: a new non-null locale is applied in place
                            // when the engine reports it available; otherwise the engine is
                            // restarted through a mode 11 action. Example: current (A, ja) with
                            // incoming (A, en), en available, sets en and records (A, en).
                            if (newLocale != null) {
                                TtsEngineInfo previous = TtsEngineHolder.current;
                                if (!Intrinsics.areEqual(previous != null ? previous.locale : null, newLocale)) {
                                    StringBuilder logMessage = new StringBuilder("言語が変更されました。 前の言語: ");
                                    TtsEngineInfo previous2 = TtsEngineHolder.current;
                                    Log.i("ttsエンジン", logMessage.append(previous2 != null ? previous2.locale : lastValue)
                                            .append(" 新しい言語: ").append(newLocale).toString());
                                    TextToSpeech textToSpeech = SpeechController.tts;
                                    // isLanguageAvailable returns a non-negative code
                                    // (LANG_AVAILABLE, LANG_COUNTRY_AVAILABLE or
                                    // LANG_COUNTRY_VAR_AVAILABLE) when the language is usable, and
                                    // a negative one when data is missing or it is unsupported.
                                    if (textToSpeech != null && textToSpeech.isLanguageAvailable(newLocale) >= 0) {
                                        Log.i("ttsエンジン", "言語が対応しています。");
                                        textToSpeech.setLanguage(newLocale);
                                        // Recording the new info only after setLanguage keeps
                                        // current matching what the engine was told to use.
                                        TtsEngineHolder.current = ttsEngineInfo;
                                        return unit;
                                    }
                                    SpeechController.restartEngine(new TtsAction(11));
                                    return unit;
                                }
                            }
                            TtsEngineInfo previous = TtsEngineHolder.current;
                            // Reached when the locale is unchanged or null. Only a switch from a
                            // recorded locale to null restarts, via a mode 12 action. Example:
                            // current (A, ja) with incoming (A, null) restarts; current (A, null)
                            // with incoming (A, null) does nothing.
                            if (!Intrinsics.areEqual(previous != null ? previous.locale : null, newLocale) && newLocale == null) {
                                StringBuilder logMessage = new StringBuilder("言語がシステム設定に変更されました。 前の言語: ");
                                TtsEngineInfo previous2 = TtsEngineHolder.current;
                                Log.i("ttsエンジン", logMessage.append(previous2 != null ? previous2.locale : lastValue).toString());
                                SpeechController.restartEngine(new TtsAction(12));
                            }
                        }
                    }
                }
                return unit;
            }
            case 8: {
                // Mode 8 reports the default engine and the default voice's locale without
                // touching TtsEngineHolder.current. postValue delivers the value to observers on
                // the main thread, so this may run on any thread.
                androidx.lifecycle.MutableLiveData engineInfoData = TtsEngineHolder.engineLiveData;
                TextToSpeech ttsEngine = SpeechController.tts;
                // getDefaultEngine gives the package name of the engine chosen in system settings.
                String defaultEngine = ttsEngine != null ? ttsEngine.getDefaultEngine() : null;
                if (ttsEngine != null) {
                    Voice defaultVoice = ttsEngine.getDefaultVoice();
                    if (defaultVoice != null) {
                        locale = defaultVoice.getLocale();
                        lastValue = locale;
                    }
                }
                engineInfoData.postValue(new TtsEngineInfo(defaultEngine, locale));
                return unit;
            }
            case 9: {
                // Mode 9 posts the same kind of report, but with the engine name it was given.
                String useEngineName = (String) obj;
                Intrinsics.checkNotNullParameter(useEngineName, "useEngineName");
                androidx.lifecycle.MutableLiveData engineInfoData = TtsEngineHolder.engineLiveData;
                TextToSpeech ttsEngine = SpeechController.tts;
                if (ttsEngine != null) {
                    Voice defaultVoice = ttsEngine.getDefaultVoice();
                    if (defaultVoice != null) {
                        locale = defaultVoice.getLocale();
                        lastValue = locale;
                    }
                }
                engineInfoData.postValue(new TtsEngineInfo(useEngineName, locale));
                return unit;
            }
            case 10: {
                String restartedEngine = (String) obj;
                // Mode 10 runs with the engine name after a restart. It records (engine name,
                // tts.getLanguage()) as current and posts the same pair; if tts is null, both
                // carry a null locale.
                Intrinsics.checkNotNullParameter(restartedEngine, "useEngineName");
                StringBuilder logMessage = new StringBuilder("エンジン変更に伴ってリスタートされました 新しいエンジン: ")
                        .append(restartedEngine).append(", 言語: ");
                TextToSpeech ttsEngine = SpeechController.tts;
                Log.i("ttsエンジン", logMessage.append(ttsEngine != null ? ttsEngine.getLanguage() : null).toString());
                Locale engineLanguage = ttsEngine != null ? ttsEngine.getLanguage() : null;
                TtsEngineInfo recordedInfo = new TtsEngineInfo(restartedEngine, engineLanguage);
                TtsEngineHolder.current = recordedInfo;
                androidx.lifecycle.MutableLiveData engineInfoData = TtsEngineHolder.engineLiveData;
                if (ttsEngine != null) {
                    locale = ttsEngine.getLanguage();
                    lastValue = locale;
                }
                engineInfoData.postValue(new TtsEngineInfo(restartedEngine, locale));
                return unit;
            }
            case 11: {
                String restartedEngine = (String) obj;
                Intrinsics.checkNotNullParameter(restartedEngine, "useEngineName");
                StringBuilder logMessage = new StringBuilder("言語が対応していないため、エンジンを変更しました。 新しいエンジン: ")
                        .append(restartedEngine).append(", 言語: ");
                TextToSpeech ttsEngine = SpeechController.tts;
                Log.i("ttsエンジン", logMessage.append(ttsEngine != null ? ttsEngine.getLanguage() : null).toString());
                Locale engineLanguage = ttsEngine != null ? ttsEngine.getLanguage() : null;
                // Same steps as mode 10; only the log logMessage differs.
                TtsEngineInfo recordedInfo = new TtsEngineInfo(restartedEngine, engineLanguage);
                TtsEngineHolder.current = recordedInfo;
                androidx.lifecycle.MutableLiveData engineInfoData = TtsEngineHolder.engineLiveData;
                if (ttsEngine != null) {
                    locale = ttsEngine.getLanguage();
                    lastValue = locale;
                }
                engineInfoData.postValue(new TtsEngineInfo(restartedEngine, locale));
                return unit;
            }
            case 12: {
                String restartedEngine = (String) obj;
                Intrinsics.checkNotNullParameter(restartedEngine, "useEngineName");
                StringBuilder logMessage = new StringBuilder("システム設定に変更されたため、エンジンを変更しました。 新しいエンジン: ")
                        .append(restartedEngine).append(", 言語: ");
                TextToSpeech ttsEngine = SpeechController.tts;
                Log.i("ttsエンジン", logMessage.append(ttsEngine != null ? ttsEngine.getLanguage() : null).toString());
                Locale engineLanguage = ttsEngine != null ? ttsEngine.getLanguage() : null;
                // Same steps as mode 10; only the log logMessage differs.
                TtsEngineInfo recordedInfo = new TtsEngineInfo(restartedEngine, engineLanguage);
                TtsEngineHolder.current = recordedInfo;
                androidx.lifecycle.MutableLiveData engineInfoData = TtsEngineHolder.engineLiveData;
                if (ttsEngine != null) {
                    locale = ttsEngine.getLanguage();
                    lastValue = locale;
                }
                engineInfoData.postValue(new TtsEngineInfo(restartedEngine, locale));
                return unit;
            }
            case 13: {
                String restartedEngine = (String) obj;
                Intrinsics.checkNotNullParameter(restartedEngine, "useEngineName");
                // Mode 13 uses the default voice's locale instead of getLanguage, for both the
                // recorded and the posted info.
                TextToSpeech ttsEngine = SpeechController.tts;
                Voice defaultVoice;
                Locale voiceLocale;
                if (ttsEngine != null && (defaultVoice = ttsEngine.getDefaultVoice()) != null) {
                    voiceLocale = defaultVoice.getLocale();
                } else {
                    voiceLocale = null;
                }
                TtsEngineInfo recordedInfo = new TtsEngineInfo(restartedEngine, voiceLocale);
                TtsEngineHolder.current = recordedInfo;
                androidx.lifecycle.MutableLiveData engineInfoData = TtsEngineHolder.engineLiveData;
                if (ttsEngine != null) {
                    Voice currentVoice = ttsEngine.getDefaultVoice();
                    if (currentVoice != null) {
                        locale = currentVoice.getLocale();
                        lastValue = locale;
                    }
                }
                engineInfoData.postValue(new TtsEngineInfo(restartedEngine, locale));
                return unit;
            }
            case 14: {
                String line = (String) obj;
                Intrinsics.checkNotNullParameter(line, "line");
                // Mode 14 returns the line unchanged after the null check.
                return line;
            }
            // Every mode not listed, including any above 14, turns a CharSequence into a String.
            default: {
                CharSequence sequence = (CharSequence) obj;
                Intrinsics.checkNotNullParameter(sequence, "it");
                return sequence.toString();
            }
        }
    }
}
