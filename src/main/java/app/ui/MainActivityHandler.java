/*
 * Routes MainActivity callbacks through one Function1 whose constructor index picks the action.
 * The actions are button taps, service callbacks that stop or resume speech, text-length checks
 * before sharing or saving, crash-recovery text handling, and billing-state and consent events
 * that drive banner ads. Branches build further handlers with other indices, so the indices chain.
 * Cancel-save passes 8 to withService, the page button passes 18, play registers 19 as a text
 * listener, and the consent check 22 leads to the ad start 23. Every branch works on the held
 * activity and on static stores such as ClickCounter, SpeechController and TextStore, and returns
 * Unit.
 */
package app.ui;

import com.selsarel.android.readout.databinding.ActivityMainBinding;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;
import com.selsarel.android.readout.activities.TextListActivity;
import com.selsarel.android.readout.service.TextToSpeechService;
import com.selsarel.android.readout.widgets.EditTextSwitcher;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ads.AdConfig;
import app.ads.AdMobInitializer;
import app.ads.BannerAdManager;
import app.core.TimeRecord;
import app.edit.EditableText;
import app.prefs.PrefsStore;
import app.purchase.SpeechController;
import app.text.TextModel;
import app.text.TextStore;
import app.transition.ClickCounter;
import kotlin.Unit;
import cache.ConsentCache;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import app.log.DebugLog;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import unnamed.FailureListener;
import unnamed.SuccessListener;
import kotlinx.coroutines.CoroutineScope;

/**
 * Callback for MainActivity; the case index selects which action runs.
 */
public final class MainActivityHandler implements Function1<Object, kotlin.Unit> {

    /**
     * Fixed at construction; any value outside 0 to 23 falls into the default branch, which
     * restores the playback position.
     */
    public final int caseIndex;
    public final MainActivity activity;

    public MainActivityHandler(MainActivity mainActivity, int i) {
        this.caseIndex = i;
        this.activity = mainActivity;
    }

    @Override
    public final kotlin.Unit invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        final MainActivity activity = this.activity;
        String str = "";
        switch (this.caseIndex) {
            // The Boolean argument is not used; the launched BannerAdLoader reads the premium
            // state itself.
            case 0:
                Boolean bannerFlag = (Boolean) obj;
                CoroutineScope scope = activity.scope;
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new BannerAdLoader(activity, null));
                return unit;
            // Purchase-state change: the new state is handed to PurchaseStateUpdater, which runs
            // on the main dispatcher because it touches views.
            case 1:
                Boolean it = (Boolean) obj;
                Log.i("ReadoutApp", "課金状態が変更されました " + it);
                CoroutineScope scope1 = activity.scope;
                kotlinx.coroutines.BuildersKt.launch(scope1, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new PurchaseStateUpdater(activity, it, null));
                return unit;
            case 2:
                MaterialButton cancelSaveButton = (MaterialButton) obj;
                Intrinsics.checkNotNullParameter(cancelSaveButton, "it");
                // Tap branches bump the shared static tap counter and log its new value, e.g. the
                // third tap in the process logs 3.
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "ReadoutApp");
                // FirebaseCrashlytics errors are caught here so a logging failure never stops the click
                // action.
                try {
                    FirebaseCrashlytics.getInstance().log("保存キャンセルボタンが押されました。");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Index 8 runs against the bound service and, only while SpeechController reports
                // an export in progress, queues SpeechAction 13 on its executor.
                activity.withService(new MainActivityHandler(activity, 8));
                activity.clearKeepScreenOn();
                return unit;
            case 3:
                ImageButton tappedPlayButton = (ImageButton) obj;
                Intrinsics.checkNotNullParameter(tappedPlayButton, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "ReadoutApp");
                try {
                    FirebaseCrashlytics.getInstance().log("再生ボタンが押されました。");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                activity.hideKeyboard();
                // isPlaying decides between stop and start. The same button toggles, so the flag
                // must be set before the asynchronous work begins, or a second quick tap would
                // start playback twice.
                if (activity.isPlaying) {
                    activity.resetPlaybackUi();
                    try {
                        FirebaseCrashlytics.getInstance().log("停止ボタンがタップされました。");
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    TextToSpeechService textToSpeechService = activity.ttsService;
                    if (textToSpeechService != null) {
                        textToSpeechService.stopPlayback();
                    }
                } else {
                    try {
                        FirebaseCrashlytics.getInstance().log("再生ボタンがタップされました。");
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    // Set synchronously here rather than in the coroutines, so the next tap
                    // already sees the playing state.
                    activity.isPlaying = true;
                    kotlinx.coroutines.CoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
                    ShowStopIconCoroutine playbackUiUpdater = new ShowStopIconCoroutine(activity, null);
                    CoroutineScope activityScope = activity.scope;
                    kotlinx.coroutines.BuildersKt.launch(activityScope, mainDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, playbackUiUpdater);
                    // Two separate launches: the stop-icon UI update runs on the main dispatcher
                    // and the service start on the default dispatcher. Neither waits for the
                    // other.
                    kotlinx.coroutines.BuildersKt.launch(activityScope, kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, continuation) -> StartPlaybackServiceKt.StartPlaybackService(activity, continuation));
                    ActivityMainBinding mainBinding = activity.binding;
                    if (mainBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    EditTextSwitcher editTextSwitcher = mainBinding.mainEdittext;
                    MainActivityHandler textHandler = new MainActivityHandler(activity, 19);
                    EditableText editor = editTextSwitcher.editText;
                    // While playing, each text change reaches handler 19, which calls
                    // startPlayback on the bound service. Nothing is registered if the switcher
                    // has no editText.
                    if (editor != null) {
                        editor.setTextChangedListener(textHandler);
                    }
                }
                return unit;
            case 4:
                ConstraintLayout loopButtonRow = (ConstraintLayout) obj;
                Intrinsics.checkNotNullParameter(loopButtonRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "ReadoutApp");
                try {
                    FirebaseCrashlytics.getInstance().log("ループボタンが押されました。");
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                // Flips a process-wide static, so the loop setting is shared by everything reading
                // SpeechController, not just this activity.
                SpeechController.loopEnabled = !SpeechController.loopEnabled;
                activity.updateLoopButton();
                return unit;
            case 5:
                ConstraintLayout pageButtonRow = (ConstraintLayout) obj;
                Intrinsics.checkNotNullParameter(pageButtonRow, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "ReadoutApp");
                try {
                    FirebaseCrashlytics.getInstance().log("ページボタンが押されました。");
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                activity.hideKeyboard();
                // Playback is stopped through handler 18 before the list opens.
                activity.withService(new MainActivityHandler(activity, 18));
                TextModel textModel = (TextModel) TextStore.textState.getValue();
                String pageId;
                // Falls back to the empty string when there is no current text model or it has no
                // id, so currentText is never null.
                if (textModel != null && (pageId = textModel.id) != null) {
                    str = pageId;
                }
                activity.currentText = str;
                Intent intent = new Intent(activity, (Class<?>) TextListActivity.class);
                activity.pageListLauncher.launch(intent);
                // 1 is the right-to-left layout direction, which selects mirrored slide
                // animations.
                if (activity.getResources().getConfiguration().getLayoutDirection() == 1) {
                    activity.overridePendingTransition(R.anim.slide_in_left_rtl, R.anim.slide_out_right_rtl);
                } else {
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                return unit;
            case 6:
                // Indices 6, 10, 15, 16, 18, 20 and 21 ignore the service argument and stop the
                // activity's own bound service if one is held.
                TextToSpeechService it6 = (TextToSpeechService) obj;
                Intrinsics.checkNotNullParameter(it6, "it");
                TextToSpeechService textToSpeechService2 = activity.ttsService;
                if (textToSpeechService2 != null) {
                    textToSpeechService2.stopPlayback();
                }
                return unit;
            case 7:
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "text");
                // The limit check is inclusive and comes first. With a retryLimit of 100, a text
                // of exactly 100 characters gets the count alert, not the dialog.
                if (activity.retryLimit <= text.length()) {
                    Toast.makeText(activity.getApplicationContext(), activity.countAlertText(text.length()), 1).show();
                } else if (text.length() == 0 || Intrinsics.areEqual("\n", text)) {
                    Toast.makeText(activity.getApplicationContext(), R.string.string_zero, 1).show();
                } else {
                    // The share dialog is stored in activity.dialog, so other branches can dismiss
                    // it later.
                    activity.dialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle).setMessage(activity.getResources().getText(R.string.onseifairuwokyoyushimasuka)).setOnDismissListener(new DialogDismissListener2(activity, 1)).setPositiveButton(activity.getResources().getText(R.string.share_bt), new DialogButtonListener(activity, 1)).setNegativeButton(activity.getResources().getText(R.string.save_ng), new CancelDialogListener(1)).setOnCancelListener(new DialogCancelListener(3)).show();
                }
                return unit;
            case 8:
                TextToSpeechService it7 = (TextToSpeechService) obj;
                Intrinsics.checkNotNullParameter(it7, "it");
                if (activity.ttsService != null) {
                    SpeechController speechController = SpeechController.INSTANCE;
                    if (SpeechController.exporting) {
                        SpeechController.executor.execute(new SpeechAction(13));
                    }
                }
                return unit;
            case 9:
                // Answer to the crash-recovery prompt: true keeps the text, false clears it.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                if (booleanValue) {
                    activity.refreshText();
                } else {
                    // A fresh exception is recorded only as a marker that the user chose to delete
                    // the text after a crash; it is never thrown.
                    Exception exc = new Exception();
                    try {
                        FirebaseCrashlytics.getInstance().log("前回クラッシュでテキストを削除が選択された。");
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                    try {
                        FirebaseCrashlytics.getInstance().recordException(exc);
                    } catch (Exception e8) {
                        e8.printStackTrace();
                    }
                    // The stored text is cleared before refreshText, so the editor shows the
                    // emptied text.
                    TextStore.setText("");
                    activity.refreshText();
                }
                return unit;
            case 10:
                TextToSpeechService it8 = (TextToSpeechService) obj;
                Intrinsics.checkNotNullParameter(it8, "it");
                TextToSpeechService textToSpeechService3 = activity.ttsService;
                if (textToSpeechService3 != null) {
                    textToSpeechService3.stopPlayback();
                }
                return unit;
            case 11:
                MaterialButton ttsSettingsButton = (MaterialButton) obj;
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "ReadoutApp");
                try {
                    FirebaseCrashlytics.getInstance().log("音声設定へボタンを押した");
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
                Intent intent2 = new Intent();
                // Opens the system text-to-speech settings screen through the activity's result
                // launcher.
                intent2.setAction("com.android.settings.TTS_SETTINGS");
                activity.ttsSettingsLauncher.launch(intent2);
                return unit;
            case 12:
                MaterialButton button = (MaterialButton) obj;
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "ReadoutApp");
                try {
                    FirebaseCrashlytics.getInstance().log("Playストアへボタンを押した");
                } catch (Exception e10) {
                    e10.printStackTrace();
                }
                // A market: URI, which the Play Store app handles to open the Google speech engine
                // listing.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.tts")));
                return unit;
            case 13:
                Button neverShowButton = (Button) obj;
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "ReadoutApp");
                try {
                    FirebaseCrashlytics.getInstance().log("二度と表示しないボタンを押した");
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
                Intrinsics.checkNotNullParameter(activity, "context");
                // Mode 0 is a private preferences file. apply writes asynchronously, and the flag
                // survives restarts.
                SharedPreferences.Editor edit = activity.getSharedPreferences("Data", 0).edit();
                edit.putBoolean("dontShowEngineAlert", true);
                edit.apply();
                Dialog dialog = activity.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return unit;
            case 14:
                Button engineAlertOkButton = (Button) obj;
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "ReadoutApp");
                try {
                    FirebaseCrashlytics.getInstance().log("OKボタンを押した");
                } catch (Exception e12) {
                    e12.printStackTrace();
                }
                // Dismisses whatever dialog the activity currently holds; nothing happens if none
                // is held.
                Dialog dialog2 = activity.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                return unit;
            case 15:
                TextToSpeechService it12 = (TextToSpeechService) obj;
                Intrinsics.checkNotNullParameter(it12, "it");
                TextToSpeechService textToSpeechService4 = activity.ttsService;
                if (textToSpeechService4 != null) {
                    textToSpeechService4.stopPlayback();
                }
                return unit;
            case 16:
                TextToSpeechService it13 = (TextToSpeechService) obj;
                Intrinsics.checkNotNullParameter(it13, "it");
                TextToSpeechService textToSpeechService5 = activity.ttsService;
                if (textToSpeechService5 != null) {
                    textToSpeechService5.stopPlayback();
                }
                return unit;
            case 17:
                String text2 = (String) obj;
                Intrinsics.checkNotNullParameter(text2, "text");
                Log.i("ReadoutApp", "テキスト長 " + text2.length());
                // Same checks as index 7, but this save dialog is not kept in activity.dialog, so
                // the dismiss branches cannot reach it.
                if (activity.retryLimit <= text2.length()) {
                    Toast.makeText(activity.getApplicationContext(), activity.countAlertText(text2.length()), 1).show();
                } else if (text2.length() == 0 || Intrinsics.areEqual("\n", text2)) {
                    Toast.makeText(activity.getApplicationContext(), R.string.string_zero, 1).show();
                } else {
                    new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle).setMessage(R.string.save_msg).setOnDismissListener(new DialogDismissListener2(activity, 2)).setPositiveButton(R.string.save_ok, new DialogButtonListener(activity, 2)).setNegativeButton(R.string.save_ng, new CancelDialogListener(2)).setOnCancelListener(new DialogCancelListener(4)).show();
                }
                return unit;
            case 18:
                TextToSpeechService it14 = (TextToSpeechService) obj;
                Intrinsics.checkNotNullParameter(it14, "it");
                TextToSpeechService textToSpeechService6 = activity.ttsService;
                if (textToSpeechService6 != null) {
                    textToSpeechService6.stopPlayback();
                }
                return unit;
            case 19:
                String it15 = (String) obj;
                Intrinsics.checkNotNullParameter(it15, "it");
                TextToSpeechService textToSpeechService7 = activity.ttsService;
                if (textToSpeechService7 != null) {
                    // Hands the service to its own startPlayback; the changed text argument is not
                    // passed on.
                    textToSpeechService7.startPlayback(textToSpeechService7);
                }
                return unit;
            case 20:
                TextToSpeechService it16 = (TextToSpeechService) obj;
                Intrinsics.checkNotNullParameter(it16, "it");
                TextToSpeechService textToSpeechService8 = activity.ttsService;
                if (textToSpeechService8 != null) {
                    textToSpeechService8.stopPlayback();
                }
                return unit;
            case 21:
                TextToSpeechService it17 = (TextToSpeechService) obj;
                Intrinsics.checkNotNullParameter(it17, "it");
                TextToSpeechService textToSpeechService9 = activity.ttsService;
                if (textToSpeechService9 != null) {
                    textToSpeechService9.stopPlayback();
                }
                return unit;
            case 22:
                ((Boolean) obj).booleanValue();
                int i23 = NetworkAvailableCallback.DEFAULT_STATE;
                Log.i("ReadoutApp", "GDPR同意状況を確認しました。");
                // Index 23 is wrapped in MultiActionLambda so that it receives the device check
                // result.
                MainActivityHandler startStep = new MainActivityHandler(activity, 23);
                Intrinsics.checkNotNullParameter(activity, "activity");
                MultiActionLambda onInitialized = new MultiActionLambda(activity, startStep, 3);
                // When a result is already cached, the check is skipped and the next step is fed
                // that value straight away.
                Boolean bool = ConsentCache.cachedConsent;
                if (bool != null) {
                    onInitialized.invoke(bool);
                } else {
                    // Use the cached device check result if present, otherwise request it
                    FirebaseAppCheck appCheck = FirebaseAppCheck.getInstance();
                    appCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());
                    // Success and failure both reach onInitialized, so branch 23 always runs once
                    // the task completes.
                    // The result is kept for the rest of the process.
                    Function1 onResult = result -> onInitialized.invoke(ConsentCache.cachedConsent = result != null);
                    appCheck.getAppCheckToken(false).addOnSuccessListener(new SuccessListener(0, onResult)).addOnFailureListener(new FailureListener(onInitialized, 0));
                }
                return unit;
            case 23:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                int i24 = NetworkAvailableCallback.DEFAULT_STATE;
                // false means the device check failed; no ad is loaded and only a log line is
                // written.
                if (booleanValue2) {
                    Log.i("ReadoutApp", "Admobを初期化しました。");
                    BannerAdManager bannerAdManager = activity.bannerAdView;
                    if (bannerAdManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bannerAdView");
                        throw null;
                    }
                    ActivityMainBinding prefsStore2 = activity.binding;
                    if (prefsStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    FrameLayout frameLayout = (FrameLayout) prefsStore2.adViewContainer;
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "adViewContainer");
                    // The banner loads with the premium flag as of now.
                    // AdMobInitializer.initialize runs after loadAd, in that order.
                    bannerAdManager.loadAd(activity, frameLayout, activity.isPremiumManaged());
                    AdMobInitializer.initialize(activity);
                } else {
                    Log.i("ReadoutApp", "デバイスの確認に失敗しました。");
                }
                return unit;
            default:
                // Resets the playback position from the editor's selection. The export flag is
                // cleared first, so the position update is treated as ordinary playback.
                TextToSpeechService it18 = (TextToSpeechService) obj;
                if (activity.ttsService != null) {
                    SpeechController speechController2 = SpeechController.INSTANCE;
                    SpeechController.exporting = false;
                    kotlinx.coroutines.flow.MutableStateFlow<TextModel> textState = TextStore.textState;
                    Object value = textState.getValue();
                    Intrinsics.checkNotNull(value);
                    // Both values are re-read from the state flow and must be non-null, or
                    // checkNotNull throws.
                    int length = ((TextModel) value).text.length();
                    Object value2 = textState.getValue();
                    Intrinsics.checkNotNull(value2);
                    // Position of the selection start as a fraction of the text length
                    double start = (double) ((TextModel) value2).selectionInfo.start / length;
                    // The fraction is wrapped in a TimeRecord and pushed into the current playback
                    // state.
                    SpeechController.updateState(SpeechController.playbackState, new TimeRecord(start));
                }
                return unit;
        }
    }
}
