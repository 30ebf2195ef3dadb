/*
 * Drives the app's main activity under Robolectric as a user would, with the reading service bound
 * before each test so the activity's bind call connects to a live service instance. Each test
 * seeds the shared text store, starts the activity through the launcher intent, then presses
 * buttons, menu items and dialog buttons, running the paused main looper between steps so posted
 * work is done before each assertion. Speech is checked through the shadow of the controller's
 * static TextToSpeech. Saved state is checked through the "Data" shared preferences and by
 * reloading the text store.
 */
package com.selsarel.android.readout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.startup.InitializationProvider;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.service.TextToSpeechService;
import com.selsarel.android.readout.widgets.EditTextSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import app.edit.EditTextJsBridge;
import app.edit.EditorType;
import app.purchase.SpeechController;
import app.service.ServiceBinder;
import app.state.EngineAction;
import app.text.TextStore;
import java.util.Arrays;

import kotlin.Pair;

/** The main screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The instance built in bindReader; the engine-event test pushes its event through this
     * object's LiveData.
     */
    private TextToSpeechService service;
    /**
     * Captured once per test. The engine-switch test replaces SpeechController.tts, so after a
     * switch this still points at the first engine's shadow.
     */
    private ShadowTextToSpeech tts;

    @Before
    public void service() {
        // Runs before every test, so each one starts with a bound service and an engine that has
        // already reported ready.
        service = bindReader();
        tts = shadowOf(SpeechController.tts);
    }

    /** The reading service as the main screen binds it, its engine ready, loop off and the engine alert silenced. */
    static TextToSpeechService bindReader() {
        // The flag is static, so a value set earlier in the same run would otherwise carry over;
        // the loop test turns it on. With it off, playback stops at the last line, and the
        // end-of-text test expects exactly two utterances.
        SpeechController.loopEnabled = false;
        // Built and created directly rather than bound, so the test holds the very instance the
        // activity will receive through the binder below.
        TextToSpeechService service = Robolectric.buildService(TextToSpeechService.class).create().get();
        // Any bindService call for this component now connects to a ServiceBinder wrapping that
        // instance. The first test's non-null ttsService shows the bind reached it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TextToSpeechService.class), new ServiceBinder(service));
        // commit() writes synchronously, so the activity sees the flag at start and no engine
        // alert shows up as the latest dialog in the other tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("Data", Context.MODE_PRIVATE).edit()
                .putBoolean("dontShowEngineAlert", true).commit();
        // The shadow does not call the init listener by itself, so SUCCESS is delivered by hand.
        shadowOf(SpeechController.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return service;
    }

    private static void idle() {
        // Runs every task due now on the paused main looper without moving the clock, so tasks
        // delayed into the future stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the launcher starts it; the resume guard (500 ms) has passed when this returns. */
    private ActivityController<MainActivity> start() {
        // Same action, category and flag the home screen sends, so any launch-specific handling in
        // the activity runs.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() drives create, start, post-create, resume and makes the activity visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // 600 ms moves the clock past the guard with margin, so tasks delayed up to and just
        // beyond it also run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        return controller;
    }

    private static EditText editor(MainActivity activity) {
        // The plain EditText inside the switcher's non-web view; the tests read the displayed text
        // and key listener from it.
        return activity.binding.mainEdittext.originalView.findViewById(R.id.original_edittext);
    }

    @Test
    public void startShowsTheLastPageAndBindsTheService() {
        // Selection (0, 0) puts the cursor at the start of the text.
        TextStore.setTextWithSelection("Hello there.", new Pair<>(0, 0), false);
        MainActivity activity = start().get();
        // Non-null only if the bind reached the binder registered in bindReader.
        assertNotNull(activity.ttsService);
        assertEquals("Hello there.", editor(activity).getText().toString());
    }

    @Test
    public void typedTextIsSavedOnPauseAndComesBack() {
        ActivityController<MainActivity> controller = start();
        editor(controller.get()).setText("Typed by hand.");
        // Drives onPause and onStop; the store is checked right after with no looper idle.
        controller.pause().stop();
        assertEquals("Typed by hand.", TextStore.textState.getValue().text);
        // Clearing the in-memory value and reloading from the application shows the text was
        // written out, not just held in memory.
        TextStore.textState.setValue(null);
        TextStore.loadText(RuntimeEnvironment.getApplication());
        assertEquals("Typed by hand.", TextStore.textState.getValue().text);
    }

    /** On a device whose WebView is Chrome 120, a page's script answering as it would. */
    @Test
    public void aTextOverTheLimitIsEditedInTheWebViewEditorAndAShortOneGoesBack() {
        // Fixed before start, so anything the activity reads from the WebView settings matches the
        // device described above.
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
        // 4000 repeats of a 9-character string gives 36000 characters, which the test expects to
        // be over the limit that selects the WebView editor.
        String longText = "Read me. ".repeat(4000);
        TextStore.setTextWithSelection(longText, new Pair<>(0, 0), false);
        ActivityController<MainActivity> controller = start();
        EditTextSwitcher switcher = controller.get().binding.mainEdittext;
        assertEquals(EditorType.WEBVIEW, switcher.mode);
        WebView web = switcher.webViewView.findViewById(R.id.webview_edittext);
        ShadowWebView page = shadowOf(web);
        // The shadow loads no pages, so the finished callback is fired by hand; the editor then
        // pushes its text through a setText(...) script.
        page.getWebViewClient().onPageFinished(web, "about:blank");
        assertTrue(page.getLastEvaluatedJavascript().startsWith("setText(\"Read me. Read me."));
        // The last evaluation's callback is answered twice with null, as the page script would;
        // the placeholder check below shows the editor then counts the page as ready.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals(View.GONE, switcher.webViewView.findViewById(R.id.editTextPlaceholder).getVisibility());

        // The bridge object registered under "Android" is how the page's script calls back into
        // the app.
        EditTextJsBridge script = (EditTextJsBridge) page.getJavascriptInterface("Android");
        script.onTextChanged(longText + "Typed.");
        // Each edit reported by the script reaches the store at once, with no looper idle needed.
        assertEquals(longText + "Typed.", TextStore.textState.getValue().text);
        controller.pause();
        // On pause the editor asks the page for its full text by loading this URL; the reply comes
        // back separately through onGetText.
        assertEquals("javascript:getText()", page.getLastLoadedUrl());
        script.onGetText(longText + "Typed more.");
        // Lets main-looper work queued by the reply run before the store is cleared and reloaded.
        idle();
        TextStore.textState.setValue(null);
        TextStore.loadText(RuntimeEnvironment.getApplication());
        assertEquals(longText + "Typed more.", TextStore.textState.getValue().text);

        // A text under the limit sends the switcher back to the original editor once the looper
        // runs.
        script.onTextChanged("Short now.");
        idle();
        assertEquals(EditorType.ORIGINAL, switcher.mode);
        assertEquals("Short now.", editor(controller.get()).getText().toString());
    }

    @Test
    public void playButtonPlaysAndStopsWithItsIconAndEditorState() {
        // Three lines split by newlines; the first utterance being "One." shows playback speaks
        // one line per utterance.
        TextStore.setTextWithSelection("One.\nTwo.\nThree.", new Pair<>(0, 0), false);
        MainActivity activity = start().get();
        activity.binding.playBtn.performClick();
        // Runs just one queued task, so the checks see the state once speaking has begun and
        // before anything later in the queue.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(activity.isPlaying);
        assertEquals("One.", tts.getLastSpokenText());
        assertEquals(R.drawable.stop_icon, shadowOf(activity.binding.playBtn.getDrawable()).getCreatedFromResId());
        // A null key listener leaves the editor read-only while playing; it returns once playback
        // stops.
        assertNull(editor(activity).getKeyListener());
        activity.binding.playBtn.setEnabled(true);
        activity.binding.playBtn.performClick();
        idle();
        assertFalse(activity.isPlaying);
        assertEquals(app.state.PlaybackState.Stopped, SpeechController.playbackState);
        // Only one utterance shows the stop took effect before the second line was spoken.
        assertEquals(1, tts.getSpokenTextList().size());
        assertEquals(R.drawable.play_icon, shadowOf(activity.binding.playBtn.getDrawable()).getCreatedFromResId());
        assertNotNull(editor(activity).getKeyListener());
    }

    @Test
    public void readingATextToItsEndCountsAUse() {
        TextStore.setTextWithSelection("One.\nTwo.", new Pair<>(0, 0), false);
        MainActivity activity = start().get();
        // Read before playing so the check is relative to whatever count earlier state left.
        int uses = activity.getSharedPreferences("Data", Context.MODE_PRIVATE).getInt("playsu", 0);
        activity.binding.playBtn.performClick();
        // Advancing 200 ms runs the queued and delayed tasks that carry playback through both
        // lines to the end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(Arrays.asList("One.", "Two."), tts.getSpokenTextList());
        // Reaching the end adds exactly one to "playsu".
        assertEquals(uses + 1, activity.getSharedPreferences("Data", Context.MODE_PRIVATE).getInt("playsu", 0));
    }

    /** A speech engine installed on the device, as the system's speech settings list it. */
    private static void installEngine(String name) {
        // The class name is the package plus ".Engine"; only the package is what the secure
        // setting names.
        ComponentName engine = new ComponentName(name, name + ".Engine");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(engine);
        // TextToSpeech finds engines by querying services for this action, so both the service and
        // this filter with the DEFAULT category must be registered.
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(engine, filter);
    }

    /** Settings -> voice settings, the engine chosen there, then back to the app. */
    private static void chooseEngineInTheSpeechSettings(MainActivity main, String engine) {
        // Written before the round trip, as the system would record the user's choice.
        Settings.Secure.putString(main.getContentResolver(), "tts_default_synth", engine);
        main.binding.bottomNavigation.setSelectedItemId(R.id.config_btn);
        // The config item started ConfigActivity; it is built from that recorded intent so it sees
        // the same extras.
        ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.binding.voiceBtn.performClick();
        // Returns RESULT_OK for the voice settings screen the settings activity started for a
        // result, as if the user came back from it.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        settings.finish();
        // Finishing and idling lets the main activity's return handling run and apply the new
        // engine.
        idle();
    }

    @Test
    public void anEngineChosenInTheSpeechSettingsIsAppliedOnReturn() {
        // Runs the androidx startup initializers that a real app start runs.
        Robolectric.setupContentProvider(InitializationProvider.class);
        installEngine("com.google.android.tts");
        installEngine("org.example.tts");
        MainActivity main = start().get();
        chooseEngineInTheSpeechSettings(main, "com.google.android.tts");
        TextToSpeech first = SpeechController.tts;
        chooseEngineInTheSpeechSettings(main, "org.example.tts");
        // Switching to the second engine shuts down the TextToSpeech created for the first choice.
        assertTrue(shadowOf(first).isShutdown());
        // After 200 ms a new engine object replaces it on the controller.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertNotNull(SpeechController.tts);
        assertTrue(SpeechController.tts != first);
    }

    @Test
    public void nextPreviousLoopAndSeek() {
        // Lines start at offsets 0, 5 and 10; selection (0, 4) covers "One.".
        TextStore.setTextWithSelection("One.\nTwo.\nThree.", new Pair<>(0, 4), false);
        MainActivity activity = start().get();
        activity.binding.nextBtn.performClick();
        // The store moves at once to offset 5, the start of "Two."; the editor's selection only
        // follows after idle.
        assertEquals(5, TextStore.textState.getValue().selectionInfo.start);
        idle();
        assertEquals(5, editor(activity).getSelectionStart());
        activity.binding.prevBtn.performClick();
        assertEquals(0, TextStore.textState.getValue().selectionInfo.start);
        activity.binding.loopBtnLayout.performClick();
        assertTrue(SpeechController.loopEnabled);
        // Turning loop on tints the loop button with buttonTint.
        assertEquals(ContextCompat.getColor(activity, R.color.buttonTint),
                activity.binding.loopBtn.getImageTintList().getDefaultColor());
        activity.binding.playPointProgress.setProgress(7000);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (10, 10) is sent; the assertion shows the release alone seeks to
        // the bar's current progress. The expected 10 is where the third line, "Three.", begins.
        activity.binding.playPointProgressContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(10, TextStore.textState.getValue().selectionInfo.start);
    }

    @Test
    public void clearAsksFirstAndPageButtonAndSettingsOpenTheirScreens() {
        // With activity checking on, a start fails unless the target resolves, so the screens
        // opened below must be declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TextStore.setTextWithSelection("Something.", new Pair<>(0, 0), false);
        MainActivity activity = start().get();
        activity.binding.bottomNavigation.setSelectedItemId(R.id.clear_btn);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The clear item only asks; the text is emptied after the positive button is pressed and
        // the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", TextStore.textState.getValue().text);
        activity.binding.bottomNavigation.setSelectedItemId(R.id.config_btn);
        assertEquals(ConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.binding.pageBtnLayout.performClick();
        // The page button's start is checked after idle, since it appears only once queued work
        // has run.
        idle();
        assertEquals(TextListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewPromptOnTheTenthUseAndEveryTwentieth() {
        MainActivity activity = start().get();
        // Over 40 uses the prompt shows on uses 10, 20 and 40 but not 30: after the tenth, only
        // multiples of twenty show it.
        for (int use = 1; use <= 40; use++) {
            activity.countUsageAndShowAd(true, null);
            idle();
            boolean shown = activity.getSupportFragmentManager().findFragmentByTag("review") != null;
            assertEquals("use " + use, use == 10 || use == 20 || use == 40, shown);
            if (shown) {
                ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("review")).dismissNow();
            }
        }
        // Once "reviewzumi" is "true", none of uses 41 to 60 shows the prompt, including 60, a
        // multiple of twenty.
        activity.getSharedPreferences("Data", Context.MODE_PRIVATE).edit().putString("reviewzumi", "true").commit();
        for (int use = 41; use <= 60; use++) {
            activity.countUsageAndShowAd(true, null);
        }
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("review"));
    }

    @Test
    public void crashRecoveryRestoresOrClearsTheText() {
        TextStore.setTextWithSelection("Kept text.", new Pair<>(0, 0), false);
        // Saved before the flag is set, so the recovery dialog has stored text to restore.
        TextStore.saveText();
        // The "crash" flag makes the next start show the recovery dialog first.
        RuntimeEnvironment.getApplication().getSharedPreferences("Data", Context.MODE_PRIVATE).edit().putBoolean("crash", true).commit();
        MainActivity activity = start().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.zenkainotekisutowo), shadowOf(dialog).getMessage().toString());
        // The positive button restores the saved text into the editor.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Kept text.", editor(activity).getText().toString());

        // Set again before the second start, so that start shows the dialog too.
        RuntimeEnvironment.getApplication().getSharedPreferences("Data", Context.MODE_PRIVATE).edit().putBoolean("crash", true).commit();
        activity = start().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("", TextStore.textState.getValue().text);
    }

    @Test
    public void theEngineEventShowsTheRecommendationWithItsFourButtons() {
        MainActivity activity = start().get();
        // The static flag is reset so an earlier showing does not suppress this one.
        app.tts.EngineAlertState.shown = false;
        // The event goes through the service's LiveData, which the activity observes; idle
        // delivers it.
        service.getEngineEvents().setValue(EngineAction.ShowEngineDialog);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.to_play_store_button).performClick();
        // The store button opens the market page for the engine package in this URI.
        assertEquals("market://details?id=com.google.android.tts", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.to_voice_setting_button).performClick();
        // The voice settings button starts the system TTS settings for a result.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        dialog.findViewById(R.id.never_display_button).performClick();
        // Never-show stores "dontShowEngineAlert" as true.
        assertTrue(activity.getSharedPreferences("Data", Context.MODE_PRIVATE).getBoolean("dontShowEngineAlert", false));
        dialog.findViewById(R.id.ok_button).performClick();
        // OK only dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
