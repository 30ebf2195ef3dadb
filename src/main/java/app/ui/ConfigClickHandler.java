/*
 * Runs the action for one tapped row of the settings screen hosted by ConfigActivity, with
 * caseIndex, fixed at construction, choosing the row. Every branch follows the same order: cast
 * the tapped view to ConstraintLayout and null-check it, bump the shared static
 * ClickCounter.count, log it through DebugLog, leave a Crashlytics breadcrumb, then act. The
 * actions open the review dialog, web pages, the open-source licenses screen, voice settings, TTS
 * data install, the upgrade page, the dark-mode toggle, the Q&A screen, or a support email. In
 * several branches a failure to start an external activity ends in a toast instead of a crash.
 */
package app.ui;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.ConfigActivity;
import com.selsarel.android.readout.activities.QandAActivity;
import com.selsarel.android.readout.activities.UpgradePage;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import app.edit.ReviewDialogFragment;
import app.prefs.PrefsStore;
import app.purchase.BillingManager;
import app.transition.ClickCounter;
import app.log.DebugLog;
import app.view.ClickUtils;
import androidx.appcompat.app.AppCompatDelegate;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

public final class ConfigClickHandler implements Function1 {
    /**
     * Values 0 to 9 pick a row, and any other value, negative or larger, falls to the default
     * branch and sends the support email.
     */
    public final int caseIndex;
    public final ConfigActivity activity;

    public ConfigClickHandler(ConfigActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    // Each case handles the tap on one row of the settings screen.
    @Override
    public final Object invoke(Object value) {
        // Every branch returns this same Unit.INSTANCE value. The incoming value is cast to
        // ConstraintLayout, so attaching the handler to any other view type makes the cast throw
        // ClassCastException.
        Unit result = Unit.INSTANCE;
        int caseIndex = this.caseIndex;
        ConfigActivity activity = this.activity;
        switch (caseIndex) {
            case 0:
                ConstraintLayout reviewRow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(reviewRow, "it");
                // ClickCounter.count is one static counter shared by every row and every handler
                // instance. It is incremented first, so the logged number already includes this
                // tap: a count of 4 before the tap logs 5.
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                // Any exception from the logging call is printed and swallowed, so the tap always
                // goes on to its action.
                try {
                    FirebaseCrashlytics.getInstance().log("レビューボタンをタップ");
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                // The dialog is added through the activity's support fragment manager under the
                // tag "review".
                new ReviewDialogFragment().show(activity.getSupportFragmentManager(), "review");
                return result;
            case 1:
                ConstraintLayout privacyRow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(privacyRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("プライバシーポリシーボタンをタップ");
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
                try {
                    // If no app can handle the view intent, startActivity throws
                    // ActivityNotFoundException, which the catch below turns into a long
                    // browser-not-found toast.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://vendor.example/privacypolicy/texttospeech.html")));
                    return result;
                } catch (Exception e10) {
                    Toast.makeText(activity.getApplicationContext(), R.string.browser_not_found, Toast.LENGTH_LONG).show();
                    return result;
                }
            case 2:
                ConstraintLayout termsRow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(termsRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("利用規約ボタンをタップ");
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
                try {
                    // Same pattern as the privacy row: a missing browser ends in the
                    // browser-not-found toast.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://vendor.example/terms/texttospeech.html")));
                    return result;
                } catch (Exception e12) {
                    Toast.makeText(activity.getApplicationContext(), R.string.browser_not_found, Toast.LENGTH_LONG).show();
                    return result;
                }
            case 3:
                ConstraintLayout licenseRow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(licenseRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("ライセンスボタンをタップ");
                } catch (Exception e13) {
                    e13.printStackTrace();
                }
                // setActivityTitle is a static setting read by the licenses screen, so it is set
                // before the activity is started.
                OssLicensesMenuActivity.setActivityTitle(activity.getString(R.string.license));
                // The licenses screen is started from an explicit class with no catch around it,
                // unlike the web rows.
                activity.startActivity(new Intent(activity, OssLicensesMenuActivity.class));
                return result;
                case 4:
                ConstraintLayout voiceSettingsRow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(voiceSettingsRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("音声設定ボタンをタップ");
                } catch (Exception e14) {
                    e14.printStackTrace();
                }
                // The task carries the voice-settings action. The branch below either runs it at
                // once, leaves it to the dialog's dismissal, or runs it from the catch block.
                ActivityTask task = new ActivityTask(activity, 2);
                    try {
                        String str = ConfigActivity.getTtsEngine(activity);
                        // The third argument makes the match ignore case, so an engine string
                        // holding "Google" or "GOOGLE" counts the same as "google".
                        boolean isGoogleEngine = StringsKt.contains(str, "google", true);
                        // The test below reads PrefsStore's context, file name and key fields
                        // directly. The file is opened with mode 0, and an unset key reads false,
                        // so a non-Google engine keeps showing the dialog until that key is stored
                        // as true.
                        PrefsStore prefsStore = new PrefsStore(activity);
                        // The dialog is skipped for the Google engine or once the user chose not to see it again.
                        if (isGoogleEngine || ((Context) prefsStore.context).getSharedPreferences((String) prefsStore.dataPrefsName, 0).getBoolean((String) prefsStore.recomendEngineAlertKey, false)) {
                            task.invoke();
                        } else {
                            try {
                                FirebaseCrashlytics.getInstance().log("優先エンジンダイアログを表示します。");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            View view = LayoutInflater.from(activity).inflate(R.layout.recomend_change_engine_alert,null);
                            // The dialog is cancelable, so the back key or a tap outside closes
                            // it, and on Android a cancel also leads to a dismiss.
                            Dialog alertDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(true).create();
                            Button neverDisplay = (Button) view.findViewById(R.id.never_display_button);
                            Button okButton = (Button) view.findViewById(R.id.ok_button);


                            // The never-display handler gets both prefsStore and the dialog, while
                            // the OK handler gets only the dialog. The layout must hold both
                            // button ids, or findViewById returns null for that button.
                            ClickUtils.setOnClick(neverDisplay, new MultiActionLambda(prefsStore, alertDialog, 0));
                            ClickUtils.setOnClick(okButton, new DialogButtonLambda(alertDialog, 0));

                            if (alertDialog != null) {
                                alertDialog.setOnDismissListener(new DialogDismissListener(0));
                            }
                            if (alertDialog != null) {
                                alertDialog.setOnCancelListener(new DialogCancelListener(0));
                            }

                            // A Dialog keeps one dismiss listener, so this call replaces the
                            // DialogDismissListener set above, and the dismissal goes to the
                            // listener built around the task.
                            alertDialog.setOnDismissListener(new DialogDismissListener2(task, 4));
                            alertDialog.show();
                        }
                    } catch (Exception e2) {
                        // A failure anywhere in the try is logged and recorded, and then the task
                        // still runs, so the tap never ends without its action.
                        try {
                            // The message and the exception are recorded in two separate try
                            // blocks, so a failure in the first does not stop the second.
                            FirebaseCrashlytics.getInstance().log("優先エンジンダイアログの表示に失敗しました。");
                        }  catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e2);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                        task.invoke();
                    }
                    // Whether the task ran at once, was left to the dialog, or ran after a
                    // failure, the tap ends here with result.
                    return result;
                case 5:
                ConstraintLayout installVoiceRow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(installVoiceRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("音声インストールボタンをタップ");
                } catch (Exception e15) {
                    e15.printStackTrace();
                }
                try {
                    // The intent carries only the TTS data install action, so the system resolves
                    // which installed component handles it.
                    Intent installIntent = new Intent();
                    installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                    try {
                        activity.startActivity(installIntent);
                        return result;
                    } catch (ActivityNotFoundException e16) {
                        Intent i = new Intent("android.settings.SETTINGS");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(i);
                        return result;
                    }
                } catch (Exception e17) {
                    Toast.makeText(activity.getApplicationContext(), R.string.notSupported, Toast.LENGTH_LONG).show();
                    return result;
                }
            case 6:
                ConstraintLayout upgradeRow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(upgradeRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("課金ボタンをタップ");
                } catch (Exception e18) {
                    e18.printStackTrace();
                }
                // The upgrade page is started from an explicit intent built with the application
                // context, and no catch surrounds it.
                activity.startActivity(new Intent(activity.getApplicationContext(), UpgradePage.class));
                return result;
            case 7:
                ConstraintLayout darkModeRow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(darkModeRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("ダークモードボタンをタップ");
                } catch (Exception e19) {
                    e19.printStackTrace();
                }
                // This toggles between 1 and 2. Any night mode other than 2 gives 2. The new value
                // is written to "Data" under "darkmode" before setDefaultNightMode is called with
                // the same number, so the stored and applied values match.
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    // Mode 0 opens "Data" privately, and apply writes in the background, so the
                    // value may not be on disk yet when the night mode changes.
                    SharedPreferences.Editor editor = activity.getSharedPreferences("Data", 0).edit();
                    editor.putInt("darkmode", 1);
                    editor.apply();
                    // setDefaultNightMode is app-wide in AppCompat, so the change reaches started
                    // AppCompat activities, which may be recreated.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    SharedPreferences.Editor editor2 = activity.getSharedPreferences("Data", 0).edit();
                    editor2.putInt("darkmode", 2);
                    editor2.apply();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                return result;
            case 8:
                ConstraintLayout qAndARow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(qAndARow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("Q&Aボタンをタップ");
                } catch (Exception e20) {
                    e20.printStackTrace();
                }
                // Q&A opens as a separate activity from an explicit intent built with the
                // application context.
                activity.startActivity(new Intent(activity.getApplicationContext(), QandAActivity.class));
                return result;
            case 9:
                ConstraintLayout otherAppsRow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(otherAppsRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("他のアプリボタンをタップ");
                } catch (Exception e21) {
                    e21.printStackTrace();
                }
                try {
                    // The other-apps row opens its page the same way as the privacy row, with the
                    // same toast when no browser exists.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://vendor.example/")));
                    return result;
                } catch (Exception e22) {
                    Toast.makeText(activity.getApplicationContext(), R.string.browser_not_found, Toast.LENGTH_LONG).show();
                    return result;
                }
            default:
                // Reached for every caseIndex outside 0 to 9.
                ConstraintLayout mailRow = (ConstraintLayout) value;
                Intrinsics.checkNotNullParameter(mailRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "taro");
                try {
                    FirebaseCrashlytics.getInstance().log("メールボタンをタップ");
                } catch (Exception e23) {
                    e23.printStackTrace();
                }
                BillingManager.sendSupportEmail(activity);
                return result;
        }
    }
}
