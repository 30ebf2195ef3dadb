/*
 * Drives read-aloud playback and audio export from TextToSpeech progress callbacks, telling them
 * apart by utterance id. For "PLAY", each finished block moves the cursor in
 * SpeechController.document forward, highlights the next block and speaks it under "PLAY" again,
 * until the text ends or playback stops. For "DL" and "Share", each finished part is counted, and
 * after the last one the part files in the external cache are joined into one timestamped WAV
 * file. Progress and the result go to SpeechController.service.
 */
package app.purchase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.selsarel.android.readout.process.MyApplication;
import com.selsarel.android.readout.service.TextToSpeechService;

import app.ads.ResetRunnable;
import app.core.SaveAudioResult;
import app.core.TextBlock;
import app.core.TextBlockSplitter;
import app.core.TextMeasure;
import app.util.TextDocument;
import h.WavHeaderWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class TtsProgressListener extends UtteranceProgressListener {

    @Override
    public final void onDone(String utteranceId) {
        Intrinsics.checkNotNullParameter(utteranceId, "utteranceId");
        // Each hash constant is paired with the equals test after it, so only the exact ids
        // "PLAY", "DL" and "Share" are handled, and "DL" and "Share" share the export path below.
        int hashCode = utteranceId.hashCode();

        if (hashCode != 2184) {
            if (hashCode == 2458420) {
                if (!utteranceId.equals("PLAY")) {
                    return;
                }
                try {
                    FirebaseCrashlytics.getInstance().log("テキストブロック再生終了コールバック");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A fresh id is stored before the cursor moves; if SpeechController.utteranceId is
                // replaced before the check further down, this call does not speak.
                String newUtteranceId = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(newUtteranceId, "toString(...)");
                SpeechController.utteranceId = newUtteranceId;


                TextDocument textDocument = SpeechController.document;
                // Without a document, nothing more is spoken and no stop is sent.
                if (textDocument == null) {

                    return;
                }
                TextBlockSplitter currentSplitter = textDocument.splitters.get(textDocument.currentLine);
                TextBlock nextTextBlock = null;
                // Example: with 3 blocks on the current line and currentBlock 1, the cursor moves
                // to block 2. From block 2 it moves to block 0 of the next line. On the last block
                // of the last line it resets to 0, 0 and no block is chosen.
                if (textDocument.currentBlock < currentSplitter.getBlockCount() - 1) {
                    nextTextBlock = currentSplitter.getBlock(++textDocument.currentBlock);
                } else if (textDocument.currentLine < textDocument.splitters.size() - 1) {
                    textDocument.currentLine++;
                    textDocument.currentBlock = 0;
                    nextTextBlock = textDocument.splitters.get(textDocument.currentLine).getBlock(textDocument.currentBlock);
                } else {
                    textDocument.currentLine = 0;
                    textDocument.currentBlock = 0;
                    nextTextBlock = null;
                }
                // With loopEnabled set, playback starts again from the reset cursor's first block.
                if (nextTextBlock == null && SpeechController.loopEnabled) {
                    nextTextBlock = textDocument.blockAt(0, 0);
                }
                if (nextTextBlock == null) {
                    SpeechController.stopPlayback();
                    // After playback stops, ResetRunnable(4) runs on the main thread 100 ms later.
                    new Handler(Looper.getMainLooper()).postDelayed(new ResetRunnable(4), 100);
                    return;
                }
                kotlin.Pair<Integer, Integer> nextRange = new kotlin.Pair<>(nextTextBlock.selectionStart, nextTextBlock.selectionEnd);
                SpeechController.highlightRange(nextRange);
                if (Intrinsics.areEqual(SpeechController.utteranceId, newUtteranceId)) {
                    TextToSpeech tts = SpeechController.tts;
                    if (tts != null) {
                        // The id "PLAY" brings this listener back when the block finishes.
                        tts.speak(nextTextBlock.text, TextToSpeech.QUEUE_FLUSH, null, "PLAY");
                    }
                }
                return;
            }
            if (hashCode != 79847359 || !utteranceId.equals("Share")) {
                return;
            }

        } else if (!utteranceId.equals("DL")) {
            return;
        }

        // checkNotNull throws if no export is set up when a "DL" or "Share" part finishes.
        TextMeasure audioExport = SpeechController.audioExport;
        Intrinsics.checkNotNull(audioExport);
        // The finished part's character count is added to currentLength, which onRangeStart uses
        // as the offset of the next part in the whole text.
        audioExport.currentLength += ((String) audioExport.lengths.get(audioExport.currentIndex)).length();
        audioExport.currentIndex++;

        Log.i("taro", "ファイル" + audioExport.currentIndex + "を保存");

        // The files are joined only after the last part finishes, when currentIndex reaches
        // blockCount.
        if (audioExport.currentIndex >= audioExport.blockCount) {
            Context context = MyApplication.instance.getApplicationContext();
            Intrinsics.checkNotNull(context);
            // getExternalCacheDir can return null, in which case the checkNotNull calls below
            // throw.
            File cacheDir = context.getExternalCacheDir();

            if (audioExport.blockCount > 1) {
                Intrinsics.checkNotNull(cacheDir);
                File firstFile = new File(cacheDir.getPath(), "0.wav");

                File evenStepFile = new File(cacheDir.getPath(), new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".wav");
                File oddStepFile = new File(cacheDir.getPath(), new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date()) + ".wav");

                // WAV output scales merge progress by 100 and other formats by 50, matching the
                // 1.0 and 0.5 factors used while reading, so other formats reach half the WAV
                // figures.
                int progressBase = 50;
                if (Intrinsics.areEqual(SpeechController.audioFormat, "wav")) {
                    progressBase = 100;
                }
                int index = 1;
                File destinedFile = evenStepFile;
                // Appends each numbered part to the result so far, alternating between two output files.
                while (index < audioExport.blockCount) {
                    Log.i("taro", "結合" + index);
                    File currentWavFile = new File(cacheDir.getPath(), index + ".wav");
                    // Example with blockCount 3: step 1 writes 0.wav plus 1.wav to the odd-step
                    // file, and step 2 writes that plus 2.wav to the even-step file, which becomes
                    // cacheFile. Alternating keeps a step from reading the file it is writing.
                    if (index % 2 == 0) {
                        destinedFile = evenStepFile;
                    } else {
                        destinedFile = oddStepFile;
                    }
                    byte[] buff = new byte[256];
                    try {
                        FileInputStream resultStream = new FileInputStream(firstFile);
                        // Each stream is closed on every path, a failed step's included.
                        try (resultStream) {
                            FileInputStream partStream = new FileInputStream(currentWavFile);
                            try (partStream) {
                                FileOutputStream outputStream = new FileOutputStream(destinedFile);
                                try (outputStream) {
                                    // skip(44) advances each input by 44 bytes, the size of a
                                    // canonical WAV header, before the raw copy; the earlier
                                    // result's data is written first, then the new part's.
                                    byte[] mergedHeader = WavHeaderWriter.buildMergedHeader(resultStream, partStream);
                                    outputStream.write(mergedHeader);
                                    resultStream.skip(44);
                                    partStream.skip(44);

                                    int readCount;
                                    while ((readCount = resultStream.read(buff)) != -1) {
                                        outputStream.write(buff, 0, readCount);
                                    }

                                    while ((readCount = partStream.read(buff)) != -1) {
                                        outputStream.write(buff, 0, readCount);
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A part that can't be merged ends the export with nothing published.
                        SpeechController.exporting = false;
                        return;
                    }
                    audioExport.currentOffset++;
                    // Example: maxSpan 20, scale 2, currentOffset 1 and WAV give (100 - 20 + 1 *
                    // 2) * 100 = 8200, just past the 8000 that reading reaches at the end of the
                    // text.
                    int mergeProgress = (int) ((100 - audioExport.maxSpan + audioExport.currentOffset * audioExport.scale) * progressBase);
                    PlaybackCallbacks callbacks = SpeechController.service;
                    if (callbacks != null) {
                        ((TextToSpeechService) callbacks).getExportProgress().postValue(mergeProgress);
                    }
                    index++;
                    firstFile = destinedFile;
                }
                SpeechController.cacheFile = destinedFile;
            } else {
                Intrinsics.checkNotNull(cacheDir);
                File baseFile = new File(cacheDir.getPath(), "0.wav");
                File destinationFile = new File(cacheDir.getPath(), new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".wav");
                // A single part needs no joining; 0.wav is only renamed to the timestamped name.
                baseFile.renameTo(destinationFile);
                SpeechController.cacheFile = destinationFile;
            }
            // Only WAV output posts a SaveAudioResult here, carrying the id that finished ("DL" or
            // "Share") and the cached file.
            SpeechController.exporting = false;
            if (Intrinsics.areEqual(SpeechController.audioFormat, "wav")) {
                PlaybackCallbacks callbacks = SpeechController.service;
                if (callbacks != null) {
                    SaveAudioResult result = new SaveAudioResult(SpeechController.audioFormat, utteranceId, SpeechController.cacheFile);
                    ((TextToSpeechService) callbacks).getSavedAudio().postValue(result);
                }
            }
        }
    }

    /**
     * Errors are ignored: a failed utterance neither advances playback nor finishes an export.
     */
    @Override
    public final void onError(String utteranceId) {
    }


    @Override
    public final void onRangeStart(String utteranceId, int start, int end, int frame) {
        super.onRangeStart(utteranceId, start, end, frame);
        if (utteranceId != null) {
            int hashCode = utteranceId.hashCode();
            if (hashCode != 2184) {
                if (hashCode == 2458420) {
                    if (!utteranceId.equals("PLAY")) {
                        return;
                    }
                    // For "PLAY" the range from the block's start to the word now spoken is marked.
                    TextBlock spoken = SpeechController.document.blockAt(SpeechController.document.currentLine, SpeechController.document.currentBlock);
                    // start is an offset within the block's text, so for selectionStart 120 and
                    // start 15 the range 120..135 is highlighted.
                    SpeechController.highlightRange(new kotlin.Pair<>(spoken.selectionStart, spoken.selectionStart + start));
                    return;
                }
                if (hashCode != 79847359 || !utteranceId.equals("Share")) {
                    return;
                }
            } else if (!utteranceId.equals("DL")) {
                return;
            }
            TextMeasure audioExport = SpeechController.audioExport;
            Intrinsics.checkNotNull(audioExport);
            // The position in the whole text is the finished parts' length plus start.
            double position = audioExport.currentLength + start;
            double normalizeFactor = Intrinsics.areEqual(SpeechController.audioFormat, "wav") ? 1.0 : 0.5;
            // Example: currentLength 300, start 50 and totalLength 1000 give readShare 3500; with
            // maxSpan 20, WAV posts 0.8 * 3500 = 2800 and other formats post 1400.
            double readShare = position / audioExport.totalLength * 10000;
            double progressValue = ((100.0 - audioExport.maxSpan) / 100.0) * readShare * normalizeFactor;
            PlaybackCallbacks callbacks = SpeechController.service;
            if (callbacks != null) {
                ((TextToSpeechService) callbacks).getExportProgress().postValue((int) progressValue);
            }
        }
    }

    @Override
    public final void onStart(String utteranceId) {
    }
}
