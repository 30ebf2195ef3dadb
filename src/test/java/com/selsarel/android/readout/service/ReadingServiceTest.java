/*
 * Tests reading aloud through TextToSpeechService on Robolectric's shadow TextToSpeech. The
 * reader's state lives in statics that all tests share: SpeechController's engine, playback state
 * and loop flag, and TextStore's text and selection. For that reason startService resets them,
 * builds a fresh service, reports SUCCESS to the engine's init and idles. Tests drive the reader
 * by direct calls, service intents, media buttons or the shadow's onDone callbacks. They then
 * check the spoken text list, the playback state and the selection start, which marks the reading
 * position.
 */
package com.selsarel.android.readout.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import androidx.media.MediaBrowserServiceCompat;

import app.purchase.SpeechController;
import app.service.ServiceBinder;
import app.state.EngineAction;
import app.state.PlaybackState;
import app.text.TextStore;
import kotlin.Pair;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/** Reading aloud through the service, on Robolectric's TextToSpeech. */
@RunWith(RobolectricTestRunner.class)
public class ReadingServiceTest {
    /**
     * Line starts are 0, 12 and 25, and the length is 36: "First line." is 11 characters plus a
     * newline, "Second line." is 12 plus a newline, and "Third line." is 11.
     */
    private static final String TEXT = "First line.\nSecond line.\nThird line.";
    private ServiceController<TextToSpeechService> controller;
    private TextToSpeechService service;
    private ShadowTextToSpeech tts;

    @Before
    public void startService() {
        // Reset every time because loopStartsAgainFromTheTop turns looping on, and a looping
        // reader goes back to the top instead of stopping at the end.
        SpeechController.loopEnabled = false;
        TextStore.setTextWithSelection(TEXT, new Pair<>(0, 0), false);
        controller = Robolectric.buildService(TextToSpeechService.class).create();
        service = controller.get();
        tts = shadowOf(SpeechController.tts);
        // This first init is what leaves ShowEngineDialog in getEngineEvents.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
    }

    private void idle() {
        // Advances the main looper by 200 ms of virtual time and runs the tasks that fall due; in
        // these tests that is enough for queued utterances to finish one after another.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
    }

    private int selectionStart() {
        return TextStore.textState.getValue().selectionInfo.start;
    }

    @Test
    public void playReadsEachLineInTurnThenStopsAtTheEnd() {
        // Display-play goes first; it posts the notification whose three actions
        // notificationActionsDriveTheReader counts.
        controller.withIntent(new Intent(TextToSpeechService.ACTION_DISPLAY_PLAY)).startCommand(0, 1);
        service.startPlayback(service);
        assertEquals(PlaybackState.Playing, SpeechController.playbackState);
        // The first line is spoken at once; the remaining lines follow only as idle lets each
        // utterance finish, and the selection ends at 36.
        assertEquals("First line.", tts.getLastSpokenText());
        idle();
        assertEquals(Arrays.asList("First line.", "Second line.", "Third line."), tts.getSpokenTextList());
        assertEquals(PlaybackState.Stopped, SpeechController.playbackState);
        assertEquals(PlaybackState.Stopped, service.getPlaybackState().getValue());
        assertEquals(TEXT.length(), selectionStart());
    }

    @Test
    public void theWakeLockIsHeldOnlyWhileReading() {
        // The wake lock exists once the service is created, but it is held only between the start
        // and the stop of playback.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        service.startPlayback(service);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        service.stopPlayback();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void mediaBrowsersGetTheBrowserBinderAndTheAppItsOwn() {
        // Binding by the service's class name yields the app's own ServiceBinder; the media
        // browser interface gets another binder.
        assertTrue(service.onBind(new Intent(TextToSpeechService.class.getName())) instanceof ServiceBinder);
        IBinder browser = service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE));
        assertNotNull(browser);
        assertFalse(browser instanceof ServiceBinder);
    }

    @Test
    public void aServiceCreatedAgainCanStillRestartTheEngine() {
        // The engine is static, so restartEngine(null) must still replace it with a new instance
        // after one service is destroyed and another is created.
        controller.destroy();
        controller = Robolectric.buildService(TextToSpeechService.class).create();
        TextToSpeech created = SpeechController.tts;
        SpeechController.restartEngine(null);
        idle();
        assertNotSame(created, SpeechController.tts);
        assertNotNull(SpeechController.tts);
    }

    @Test
    public void stopEndsReadingAndNextAndPreviousMoveTheHighlight() {
        service.startPlayback(service);
        service.stopPlayback();
        idle();
        // Stopping right after the start leaves only the first line spoken; playNext and
        // playPrevious then move the selection 0 → 12 → 25 → 12 without speaking.
        assertEquals(1, tts.getSpokenTextList().size());
        assertEquals(PlaybackState.Stopped, SpeechController.playbackState);
        SpeechController.playNext();
        assertEquals(12, selectionStart());
        SpeechController.playNext();
        assertEquals(25, selectionStart());
        SpeechController.playPrevious();
        assertEquals(12, selectionStart());
        assertEquals(1, tts.getSpokenTextList().size());
    }

    @Test
    public void aStoppedOrFinishedReaderStaysStoppedWhenTheProgressPollsEnd() throws Exception {
        service.startPlayback(service);
        service.stopPlayback();
        idle();
        service.startPlayback(service);
        idle();
        // One line comes from the stopped run and three from the full second run.
        assertEquals(4, tts.getSpokenTextList().size());
        // Each utterance's start launched a 20 s progress poll on the reader's scope.
        Field scope = SpeechController.class.getDeclaredField("scope");
        // Reads the private static scope by reflection and waits in real time, up to 40 s, until
        // it has no child jobs left, so that every late poll has ended before the state is
        // checked.
        scope.setAccessible(true);
        Job polls = JobKt.getJob(((CoroutineScope) scope.get(null)).getCoroutineContext());
        long until = System.currentTimeMillis() + 40_000;
        while (SequencesKt.any(polls.getChildren()) && System.currentTimeMillis() < until) Thread.sleep(200);
        idle();
        assertEquals(PlaybackState.Stopped, SpeechController.playbackState);
        assertEquals(PlaybackState.Stopped, service.getPlaybackState().getValue());
        assertEquals(TEXT.length(), selectionStart());
    }

    @Test
    public void eachBlockOfALongLineIsHighlightedWhereItsTextStands() {
        // Each sentence is 45 characters with its trailing space, so 16 copies make 720
        // characters, and trimming leaves 719 on a single line.
        String line = "This sentence is one of many in a long line. ".repeat(16).trim();
        TextStore.setTextWithSelection(line, new Pair<>(0, 0), false);
        service.startPlayback(service);
        // After two utterances done under the PLAY id, the selection must cover exactly the text
        // last spoken.
        tts.getUtteranceProgressListener().onDone("PLAY");
        tts.getUtteranceProgressListener().onDone("PLAY");
        int start = selectionStart(), end = TextStore.textState.getValue().selectionInfo.end;
        assertEquals(tts.getLastSpokenText(), line.substring(start, end));
        service.stopPlayback();
    }

    @Test
    public void loopStartsAgainFromTheTop() {
        SpeechController.loopEnabled = true;
        // Selection 25–36 is the third line; with looping on, finishing it goes back to the first.
        TextStore.setTextWithSelection(TEXT, new Pair<>(25, 36), false);
        service.startPlayback(service);
        assertEquals("Third line.", tts.getLastSpokenText());
        tts.getUtteranceProgressListener().onDone("PLAY");
        assertEquals("First line.", tts.getLastSpokenText());
        service.stopPlayback();
    }

    @Test
    public void seekMovesToTheLineAtThatShareOfTheText() {
        // Positions are given against 3,600,000 for the whole text, so 0.5 lands in the second
        // line (selection 12) and 0.8 in the third; before play a seek only moves the selection,
        // and during play it speaks the new line at once.
        service.seekTo(3_600_000 * 0.5);
        assertEquals(12, selectionStart());
        service.startPlayback(service);
        service.seekTo(3_600_000 * 0.8);
        assertEquals("Third line.", tts.getLastSpokenText());
        service.stopPlayback();
    }

    @Test
    public void notificationActionsDriveTheReader() {
        controller.withIntent(new Intent(TextToSpeechService.ACTION_DISPLAY_PLAY)).startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(3, notification.actions.length);
        // Each action intent reaches onStartCommand: play speaks the first line, pause stops both
        // the state and the engine, and next and previous move from the first line's selection
        // 0–11 to 12, then 25, then back to 12.
        controller.withIntent(new Intent(TextToSpeechService.ACTION_PLAY)).startCommand(0, 2);
        assertEquals("First line.", tts.getSpokenTextList().get(0));
        idle();
        controller.withIntent(new Intent(TextToSpeechService.ACTION_PAUSE)).startCommand(0, 3);
        assertEquals(PlaybackState.Stopped, SpeechController.playbackState);
        assertTrue(tts.isStopped());
        TextStore.setTextWithSelection(TEXT, new Pair<>(0, 11), false);
        controller.withIntent(new Intent(TextToSpeechService.ACTION_NEXT)).startCommand(0, 4);
        assertEquals(12, selectionStart());
        controller.withIntent(new Intent(TextToSpeechService.ACTION_NEXT)).startCommand(0, 5);
        assertEquals(25, selectionStart());
        controller.withIntent(new Intent(TextToSpeechService.ACTION_PREVIOUS)).startCommand(0, 6);
        assertEquals(12, selectionStart());
    }

    @Test
    public void anEngineWithoutTheLanguageRaisesTheEngineDialogUnlessSilenced() {
        // Left by startService's init. Once dontShowEngineAlert is committed to the Data
        // preferences, a second init raises no event but still sets the listener and a language.
        assertEquals(EngineAction.ShowEngineDialog, service.getEngineEvents().getValue());
        RuntimeEnvironment.getApplication().getSharedPreferences("Data", Context.MODE_PRIVATE).edit()
                .putBoolean("dontShowEngineAlert", true).commit();
        // Cleared so that the check sees only what the second init posts.
        service.getEngineEvents().setValue(null);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        assertEquals(null, service.getEngineEvents().getValue());
        assertNotNull(tts.getUtteranceProgressListener());
        assertTrue(tts.getCurrentLanguage() != null);
    }

    /** A media button (headset, Bluetooth) as the system hands it to the service's media session. */
    private void press(int keyCode) throws ReflectiveOperationException {
        // Reaches the private mediaSession and calls the framework session's hidden
        // dispatchMediaButton with a key-down event as if from the system UI, then idles 600 ms,
        // longer than idle().
        java.lang.reflect.Field sessionField = TextToSpeechService.class.getDeclaredField("mediaSession");
        sessionField.setAccessible(true);
        Object session = ((android.support.v4.media.session.MediaSessionCompat) sessionField.get(service)).getMediaSession();
        java.lang.reflect.Method dispatch = android.media.session.MediaSession.class.getDeclaredMethod(
                "dispatchMediaButton", android.media.session.MediaSessionManager.RemoteUserInfo.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(session, new android.media.session.MediaSessionManager.RemoteUserInfo("com.android.systemui", 1, 1000),
                new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode)));
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void mediaButtonsDriveTheReader() throws ReflectiveOperationException {
        controller.withIntent(new Intent(TextToSpeechService.ACTION_DISPLAY_PLAY)).startCommand(0, 1);
        TextStore.setTextWithSelection(TEXT, new Pair<>(0, 11), false);
        // From the first line's selection, next moves to 12 without speaking, and play/pause then
        // reads only the second and third lines.
        press(android.view.KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(12, selectionStart());
        press(android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(Arrays.asList("Second line.", "Third line."), tts.getSpokenTextList());
    }
}
