/*
 * Tests WAV export through TextToSpeechService on Robolectric. Setup binds MainActivity to the
 * service it has already created and reports the shadow engine ready. Each test then starts an
 * export of longText under the tag DL and plays the engine itself: it writes indexed part WAVs
 * into the activity's external cache and calls onDone once per part. Results are read after idling
 * the main looper, from getSavedAudio, getExportProgress and SpeechController.exporting.
 */
package com.selsarel.android.readout.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.selsarel.android.readout.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import app.core.SaveAudioResult;
import app.purchase.SpeechController;
import app.service.ServiceBinder;
import app.text.TextStore;
import app.ui.SpeechAction;

/**
 * Saving the text as a WAV file: the engine writes one WAV a part (here the test plays the engine,
 * writing the parts and reporting them done), and the app merges them.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioExportTest {
    private TextToSpeechService service;
    private MainActivity activity;
    private ShadowTextToSpeech tts;

    @Before
    public void bindService() {
        // Set first, before the service, activity and engine exist; clearProperties removes both
        // after each test so they do not carry over to other tests in the same JVM.
        System.setProperty("robolectric.enableShadowTtsSynthesisToFileWriteToFileSuppression", "true");
        System.setProperty("robolectric.enableShadowTtsSynthesisToFileCallbackSuppression", "true");
        ServiceController<TextToSpeechService> controller = Robolectric.buildService(TextToSpeechService.class).create();
        service = controller.get();
        // Hands this service's binder to any bindService call for TextToSpeechService, so
        // MainActivity connects to the instance the tests inspect rather than to a fresh one.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TextToSpeechService.class), new ServiceBinder(service));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // SpeechController.tts is a static engine created during setup; reporting SUCCESS to its
        // init listener lets the reader treat it as ready.
        tts = shadowOf(SpeechController.tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @After
    public void clearProperties() {
        System.clearProperty("robolectric.enableShadowTtsSynthesisToFileWriteToFileSuppression");
        System.clearProperty("robolectric.enableShadowTtsSynthesisToFileCallbackSuppression");
    }

    /** A mono 16-bit 8 kHz PCM WAV with the given number of data bytes. */
    private static void writeWav(File file, int dataBytes) throws IOException {
        // Little-endian 44-byte header: RIFF size 36 + data, PCM format 1, one channel, 8000 Hz,
        // byte rate 16000 (8000 samples × 2 bytes), block align 2, 16 bits; for 3000 data bytes
        // the RIFF size is 3036, and the data bytes are all zero.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataBytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[dataBytes]);
        }
    }

    private static String longText() {
        // Repeats the 29-character sentence until the text has at least 6000 characters: 206
        // copies make 5974, so it stops at 207 copies and 6003 characters; the tests treat this
        // text as two parts, 0.wav and 1.wav.
        StringBuilder text = new StringBuilder();
        while (text.length() < 6000) {
            text.append("This sentence is read aloud. ");
        }
        return text.toString();
    }

    @Test
    public void partsAreMergedIntoOneWavAndPublished() throws IOException {
        // Starts the export in format wav with tag DL; exporting is already set before any part
        // exists.
        new SpeechAction(activity, longText(), "wav", "DL").invoke(service);
        assertTrue(SpeechController.exporting);
        File cache = activity.getExternalCacheDir();
        // The two parts have different data sizes, so the merged size shows that both were
        // counted.
        writeWav(new File(cache, "0.wav"), 3000);
        writeWav(new File(cache, "1.wav"), 1000);
        tts.getUtteranceProgressListener().onDone("DL");
        tts.getUtteranceProgressListener().onDone("DL");
        // Runs the work the two callbacks queued on the main looper before the result is read.
        shadowOf(Looper.getMainLooper()).idle();

        SaveAudioResult result = service.getSavedAudio().getValue();
        assertNotNull(result);
        assertEquals("DL", result.saveAudioTag);
        // One 44-byte header over both parts' data: 44 + 3000 + 1000 = 4044 bytes.
        assertEquals(44 + 4000, result.fileForSave.length());
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(result.fileForSave.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(header.array(), 0, 4));
        // RIFF size 36 + 4000, sample rate at offset 24 taken over from the parts, data size at
        // offset 40 summing both parts.
        assertEquals(4036, header.getInt(4));
        assertEquals(8000, header.getInt(24));
        assertEquals(4000, header.getInt(40));
        // Progress ends at 10000 once every part is done, and exporting is cleared.
        assertEquals(10000, ((Integer) service.getExportProgress().getValue()).intValue());
        assertFalse(SpeechController.exporting);
    }

    @Test
    public void aPartThatCannotBeMergedPublishesNothingAndFreesTheReader() throws IOException {
        new SpeechAction(activity, longText(), "wav", "DL").invoke(service);
        File cache = activity.getExternalCacheDir();
        writeWav(new File(cache, "0.wav"), 3000);
        // Only the first part exists, so the merge meets a missing file; nothing is published and
        // exporting still ends.
        new File(cache, "1.wav").delete();
        tts.getUtteranceProgressListener().onDone("DL");
        tts.getUtteranceProgressListener().onDone("DL");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.getSavedAudio().getValue());
        assertFalse(SpeechController.exporting);
    }

    @Test
    public void cancellingAnExportFreesTheReaderForTheNextPlay() {
        new SpeechAction(activity, longText(), "wav", "DL").invoke(service);
        // With the export running, runs the action the test name calls cancelling; exporting must
        // be false afterwards.
        new SpeechAction(13).run();
        assertFalse(SpeechController.exporting);
        TextStore.setText("After the export.");
        // A plain play of new text must reach the engine, showing that the reader is free again.
        service.startPlayback(service);
        assertEquals("After the export.", tts.getLastSpokenText());
    }
}
