/*
 * Takes MainActivity's save and share items in the bottom navigation through an export to WAV. The
 * test writes the engine's output file and fires its done callback itself. start() sets two
 * Robolectric properties on ShadowTextToSpeech's file synthesis, clears FileProvider's cached
 * roots, calls MainScreenTest.bindReader, and sets the page text, all before building the
 * activity. choose() selects an item and accepts its confirmation, then engineWritesThePart
 * finishes the synthesis. The tests check the screen-on flag, the play button and the cancel
 * control during an export, the document or chooser intent that follows, cancelling, and refusing
 * over-long or empty text.
 */
package com.selsarel.android.readout.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.selsarel.android.readout.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import app.purchase.SpeechController;
import app.text.TextStore;
import kotlin.Pair;

/** Saving and sharing the page as audio from the main screen's bottom navigation; the test plays the engine. */
@RunWith(RobolectricTestRunner.class)
public class AudioFromMainScreenTest {
    private ShadowTextToSpeech tts;
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws ReflectiveOperationException {
        // Both properties change how ShadowTextToSpeech treats synthesizeToFile. The tests then
        // supply the file and the onDone call themselves in engineWritesThePart. clearProperties
        // removes them again after each test.
        System.setProperty("robolectric.enableShadowTtsSynthesisToFileWriteToFileSuppression", "true");
        System.setProperty("robolectric.enableShadowTtsSynthesisToFileCallbackSuppression", "true");
        BringTextInTest.forgetFileProviderRoots();
        MainScreenTest.bindReader();
        // The shadow of the shared engine gives the tests its progress listener and its last
        // spoken text.
        tts = shadowOf(SpeechController.tts);
        // The text is set before the activity is built, so the screen starts with it.
        TextStore.setTextWithSelection("Read this into a file.", new Pair<>(0, 0), false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // idleFor advances the looper clock by 600 ms, so posts delayed up to that time run too,
        // which a plain idle() would not run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    @After
    public void clearProperties() {
        controller.pause().stop().destroy();
        System.clearProperty("robolectric.enableShadowTtsSynthesisToFileWriteToFileSuppression");
        System.clearProperty("robolectric.enableShadowTtsSynthesisToFileCallbackSuppression");
    }

    /**
     * The dialog's message is checked against the expected string before the positive button is
     * pressed, so choosing the wrong item fails here and not in a later assertion.
     */
    private void choose(int item, int message) {
        activity.binding.bottomNavigation.setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean screenKeptOn() {
        // The export sets FLAG_KEEP_SCREEN_ON on the window, and the bit test reads it back.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** The engine writes the one part and reports it done. */
    private byte[] engineWritesThePart(String tag) throws IOException {
        // Builds a little-endian RIFF WAV: a 44-byte header plus 800 data bytes. The chunk size is
        // 36 + 800 = 836, which is the file length minus the 8 bytes of "RIFF" and the size field.
        // The 16-byte fmt chunk gives format 1 (PCM), 1 channel and 8000 Hz. The byte rate is
        // 16000 = 8000 × 1 × 2 bytes, with a block align of 2 and 16 bits. The 800 zero-filled
        // data bytes are 400 samples.
        ByteBuffer wav = ByteBuffer.allocate(44 + 800).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 800).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(800);
        // The file goes to 0.wav in the external cache dir, where the export reads its single
        // part.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalCacheDir(), "0.wav"))) {
            out.write(wav.array());
        }
        // onDone is called with the tag the export used ("DL" for save, "Share" for share). Idling
        // then runs the steps that follow the finished part.
        tts.getUtteranceProgressListener().onDone(tag);
        shadowOf(Looper.getMainLooper()).idle();
        return wav.array();
    }

    @Test
    public void saveAsAudioExportsThenCopiesTheWavToTheChosenDocument() throws IOException {
        // While the export runs, the screen is kept on, play is disabled and the cancel control is
        // shown.
        choose(R.id.dl_btn, R.string.save_msg);
        assertTrue(screenKeptOn());
        assertFalse(activity.binding.playBtn.isEnabled());
        assertEquals(View.VISIBLE, activity.binding.saveCancel.getVisibility());
        byte[] wav = engineWritesThePart("DL");

        // Once the part is done, the activity asks for a new audio/wav document whose title is
        // eight digits, an underscore, six digits and ".wav".
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        assertEquals("audio/wav", request.intent.getType());
        assertTrue(request.intent.getStringExtra(Intent.EXTRA_TITLE).matches("\\d{8}_\\d{6}\\.wav"));
        File chosen = new File(activity.getFilesDir(), "chosen.wav");
        // The chosen location is a content URI from the app's FileProvider, so the copy goes
        // through the content resolver into a real file that the test reads back.
        Uri uri = FileProvider.getUriForFile(activity, "com.selsarel.android.readout.fileprovider", chosen);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();

        // Byte-for-byte equality shows the WAV is copied unchanged. Afterwards the controls and
        // the screen flag are back to their idle state.
        assertArrayEquals(wav, Files.readAllBytes(chosen.toPath()));
        assertEquals(activity.getString(R.string.save_comp), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.binding.playBtn.isEnabled());
        assertFalse(screenKeptOn());
        assertEquals(View.GONE, activity.binding.saveCancel.getVisibility());
    }

    @Test
    public void shareAsAudioOffersTheWavToAChooser() throws IOException {
        choose(R.id.share_btn, R.string.onseifairuwokyoyushimasuka);
        engineWritesThePart("Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent carries the
        // content URI in EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/wav", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading through the URI gives 844 bytes, which is 44 + 800, the whole file the test
        // wrote.
        assertEquals(44 + 800, activity.getContentResolver().openInputStream(stream).readAllBytes().length);
        assertTrue(activity.binding.playBtn.isEnabled());
    }

    @Test
    public void cancellingAnExportGivesTheControlsBackAndTheNextPlayReads() {
        choose(R.id.dl_btn, R.string.save_msg);
        activity.binding.saveCancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling clears SpeechController.exporting and restores the screen flag and the play
        // button before the next play is tried.
        assertFalse(SpeechController.exporting);
        assertFalse(screenKeptOn());
        assertTrue(activity.binding.playBtn.isEnabled());
        activity.binding.playBtn.performClick();
        // runOneTask runs only the next queued task, after which the engine has been given the
        // page text to speak.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("Read this into a file.", tts.getLastSpokenText());
    }

    @Test
    public void aTextOverTheLimitIsRefusedAndAnEmptyOneExportsNothing() {
        // A text exactly retryLimit characters long is already refused. The toast is
        // countAlertText(retryLimit) and no confirmation dialog is shown.
        TextStore.setTextWithSelection("x".repeat(activity.retryLimit), new Pair<>(0, 0), false);
        activity.refreshText();
        shadowOf(Looper.getMainLooper()).idle();
        activity.binding.bottomNavigation.setSelectedItemId(R.id.dl_btn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.countAlertText(activity.retryLimit), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With an empty page, the share item shows the string_zero toast, starts nothing, and
        // leaves play enabled.
        TextStore.setTextWithSelection("", new Pair<>(0, 0), false);
        activity.refreshText();
        shadowOf(Looper.getMainLooper()).idle();
        activity.binding.bottomNavigation.setSelectedItemId(R.id.share_btn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.string_zero), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.binding.playBtn.isEnabled());
    }
}
