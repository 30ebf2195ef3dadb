/*
 * Click actions for the Q&A screen, one per kind. Each counts the tap in the shared counter,
 * writes a debug line and a Crashlytics breadcrumb, then calls one activity method. Kind 0 closes
 * the screen, kinds 1 and 2 open the voice settings, and kinds 3 and 4 install a voice. Kind 5 and
 * every other value call installGoogle. The argument is never read and the result is always Unit.
 */
package app.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;

import com.selsarel.android.readout.activities.QandAActivity;

import app.transition.ClickCounter;
import app.log.DebugLog;

public final class QandAButtonHandler implements kotlin.jvm.functions.Function1 {
    /**
     * Kinds 1 and 2, kinds 3 and 4, and kind 5 with default each run identical code; only the
     * value chosen at construction differs.
     */
    public final int kind;
    public final QandAActivity activity;

    public QandAButtonHandler(QandAActivity qandAActivity, int kind) {
        this.kind = kind;
        this.activity = qandAActivity;
    }

    @Override
    public final Object invoke(Object seedValue) {
        kotlin.Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        QandAActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // The counter is incremented first, so the debug line receives the new count.
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                // A failing Crashlytics call is caught and printed, so the action below still
                // runs.
                try {
                    FirebaseCrashlytics.getInstance().log("Q&Aから戻るボタンをタップ");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                // Nothing runs after finish in this branch; Unit is returned at once.
                activity.finish();
                return unit;
            }
            case 1: {
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("音声エンジンの設定ボタンをタップ");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                // Kind 1 and kind 2 lead here with the same breadcrumb text, so the log cannot
                // tell the two apart.
                activity.openVoiceSettings();
                return unit;
            }
            case 2: {
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("音声エンジンの設定ボタンをタップ");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                activity.openVoiceSettings();
                return unit;
            }
            case 3: {
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("音声のインストールボタンをタップ");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                // Kinds 3 and 4 share both this call and the breadcrumb text.
                activity.installVoice();
                return unit;
            }
            case 4: {
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("音声のインストールボタンをタップ");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                activity.installVoice();
                return unit;
            }
            case 5: {
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("Googleエンジンのインストールボタンをタップ");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                // Kind 5 and default share this call, so any value outside 0 to 4 also ends here.
                activity.installGoogle();
                return unit;
            }
            default: {
                ClickCounter.buttonCount++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("Googleエンジンのインストールボタンをタップ");
                } catch (Exception it) {
                    it.printStackTrace();
                }
                // Reached for any kind above 5 or below 0.
                activity.installGoogle();
                return unit;
            }
        }
    }
}
