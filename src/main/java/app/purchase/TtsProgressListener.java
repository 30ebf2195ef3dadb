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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Drives utterances by id. "PLAY" moves to the next text block. "DL" and "Share" count finished
 * audio parts and merge them once all are done. Other ids are ignored.
 */
public final class TtsProgressListener extends UtteranceProgressListener {

    @Override
    public final void onDone(String utteranceId) {
        Intrinsics.checkNotNullParameter(utteranceId, "utteranceId");
        // The hash values belong to "DL", "PLAY" and "Share". equals is still checked because
        // other strings can share a hash.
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


                // A fresh id is stored before advancing. If currentUtteranceId changes before the
                // check below, the next block is not spoken.
                String newUtteranceId = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(newUtteranceId, "toString(...)");
                SpeechController controller = SpeechController.INSTANCE;
                SpeechController.utteranceId = newUtteranceId;


                TextDocument textDocument = SpeechController.document;
                // With no document, playback ends here without stopping or resetting anything.
                if (textDocument == null) {

                    return;
                }
                TextBlockSplitter currentSplitter = (TextBlockSplitter) ((List) textDocument.splitters).get(textDocument.currentLine);
                TextBlock nextTextBlock = null;
                // Advance order: the next block in the current splitter, then the first block of
                // the next splitter. Otherwise both indexes wrap to 0 and no block is returned.
                if (textDocument.currentBlock < currentSplitter.getBlockCount() - 1) {
                    nextTextBlock = currentSplitter.getBlock(++textDocument.currentBlock);
                } else if (textDocument.currentLine < ((List) textDocument.splitters).size() - 1) {
                    textDocument.currentLine++;
                    textDocument.currentBlock = 0;
                    nextTextBlock = ((TextBlockSplitter) ((List) textDocument.splitters).get(textDocument.currentLine)).getBlock(textDocument.currentBlock);
                } else {
                    textDocument.currentLine = 0;
                    textDocument.currentBlock = 0;
                    nextTextBlock = null;
                }
                // With looping on, playback restarts at block (0, 0); the indexes were already
                // reset above.
                if (nextTextBlock == null && SpeechController.loopEnabled) {
                    TextDocument textDocument2 = SpeechController.document;
                    Intrinsics.checkNotNull(textDocument2);
                    nextTextBlock = textDocument2.blockAt(0, 0);
                }
                // End of the document without looping: playback stops, then ResetRunnable runs on
                // the main thread after 100 ms.
                if (nextTextBlock == null) {
                    SpeechController.stopPlayback();
                    new Handler(Looper.getMainLooper()).postDelayed(new ResetRunnable(4), 100);
                    return;
                }
                kotlin.Pair<Integer, Integer> nextRange = new kotlin.Pair<>(nextTextBlock.selectionStart, nextTextBlock.selectionEnd);
                SpeechController.highlightRange(nextRange);
                if (Intrinsics.areEqual(SpeechController.utteranceId, newUtteranceId)) {
                    TextToSpeech tts = SpeechController.tts;
                    if (tts != null) {
                        // Queue mode 0 is TextToSpeech.QUEUE_FLUSH. The id "PLAY" brings this
                        // listener back when the block finishes.
                        tts.speak(nextTextBlock.text, 0, null, "PLAY");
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


        final SpeechController controller2 = SpeechController.INSTANCE;

        TextMeasure currentSegment2 = SpeechController.currentSegment;
        Intrinsics.checkNotNull(currentSegment2);
        // currentLength adds up the lengths of finished parts; parts "abc" and "de" give 3, then
        // 5. onRangeStart uses it as the base offset.
        int outoffset  = currentSegment2.currentLength;
        int nextOffset = outoffset + ((String) currentSegment2.lengths.get(currentSegment2.currentIndex)).length();

        currentSegment2.currentLength = nextOffset;
        currentSegment2.currentIndex = currentSegment2.currentIndex + 1;

        TextMeasure currentSegment3 = SpeechController.currentSegment;
        Intrinsics.checkNotNull(currentSegment3);
        Log.i("taro", "ファイル" + currentSegment3.currentIndex + "を保存");

        TextMeasure currentSegment4 = SpeechController.currentSegment;
        Intrinsics.checkNotNull(currentSegment4);
        int currentIndex2 = currentSegment4.currentIndex;
        TextMeasure currentSegment5 = SpeechController.currentSegment;
        Intrinsics.checkNotNull(currentSegment5);
        // Merging starts only when every one of blockCount parts has finished; earlier completions
        // only advance the counters.
        if (currentIndex2 >= currentSegment5.blockCount) {
            Context context = MyApplication.instance.getApplicationContext();
            Intrinsics.checkNotNull(context);
            File cacheDir = context.getExternalCacheDir();


            TextMeasure currentSegment6 = SpeechController.currentSegment;
            Intrinsics.checkNotNull(currentSegment6);
            // With several parts, 0.wav is joined with 1.wav, that result with 2.wav, and so on.
            if (currentSegment6.blockCount > 1) {
                Intrinsics.checkNotNull(cacheDir);
                File firstFile = new File(cacheDir.getPath(), "0.wav");

                String filePath1 = cacheDir.getPath();

                Date firstLabel = new Date();
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

                String secondLabelPrefix = simpleDateFormat1.format(firstLabel);
                String firstLabelSuffix = ".wav";
                // The underscore format differs from the dash format below, so the two output
                // names differ even within the same second.
                File fileForMerge2 = new File(filePath1, secondLabelPrefix + firstLabelSuffix);


                String filePath3 = cacheDir.getPath();


                Date secondLabel = new Date();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());

                String secondLabelPrefix2 = simpleDateFormat2.format(secondLabel);
                String firstLabelSuffix2 = ".wav";
                File fileForMerge3 = new File(filePath3, secondLabelPrefix2 + firstLabelSuffix2);

                String temp4 = SpeechController.audioFormat;
                // Merge progress is scaled by 100 for "wav" and by 50 for every other format.
                int progressBase = 50;
                if (Intrinsics.areEqual(temp4, "wav")) {
                    progressBase = 100;
                }
                int index = 1;
                TextMeasure currentSegment7 = SpeechController.currentSegment;
                Intrinsics.checkNotNull(currentSegment7);
                int baseIndex = currentSegment7.blockCount;
                File destinedFile = fileForMerge2;
                // Appends each numbered part to the result so far, alternating between two output files.
                while (index < baseIndex) {
                    Log.i("taro", "結合" + index);
                    File currentWavFile = new File(cacheDir.getPath(), index + ".wav");
                    // Each step reads the previous result, so the output must be a different file.
                    // Odd steps write the dash-named file and even steps the underscore-named one.
                    if (index % 2 == 0) {
                        destinedFile = fileForMerge2;
                    } else {
                        destinedFile = fileForMerge3;
                    }
                    byte[] buff = new byte[256];
                    try {
                        FileInputStream inputStream1 = new FileInputStream(firstFile);
                        // Each stream is closed on every path, a failed step's included.
                        try (inputStream1) {
                            FileInputStream inputStream2 = new FileInputStream(currentWavFile);
                            try (inputStream2) {
                                FileOutputStream outputStream = new FileOutputStream(destinedFile);
                                try (outputStream) {
                                    byte[] mergedHeader = WavHeaderWriter.buildMergedHeader(inputStream1, inputStream2);
                                    outputStream.write(mergedHeader);
                                    // The 44-byte header of each input is skipped because mergedHeader has
                                    // already been written in its place.
                                    inputStream1.skip(44);
                                    inputStream2.skip(44);

                                    int readCount;
                                    while ((readCount = inputStream1.read(buff)) != -1) {
                                        outputStream.write(buff, 0, readCount);
                                    }

                                    while ((readCount = inputStream2.read(buff)) != -1) {
                                        outputStream.write(buff, 0, readCount);
                                    }

                                    outputStream.close();
                                    inputStream1.close();
                                    inputStream2.close();
                                }
                            }
                        }
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                        // A part that can't be merged ends the export with nothing published.
                        SpeechController.paused = false;
                        return;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        SpeechController.paused = false;
                        return;
                    }
                    TextMeasure currentSegment8 = SpeechController.currentSegment;
                    Intrinsics.checkNotNull(currentSegment8);
                    int progress = progressBase;
                    currentSegment8.currentOffset = currentSegment8.currentOffset + 1;
                    double concatProgressRegion = Double.valueOf((double) (100 - currentSegment8.maxSpan));
                    // Progress is (100 - maxSpan + currentOffset * scale) * progressBase. With
                    // maxSpan 20, scale 5, offset 2 and base 50 this gives (80 + 10) * 50 = 4500.
                    int concatProgressLabel = (int) ((concatProgressRegion + currentSegment8.currentOffset * currentSegment8.scale) * progress);
                    PlaybackCallbacks callbacks = SpeechController.service;
                    if (callbacks != null) {
                        ((TextToSpeechService) callbacks).getEventData().postValue(concatProgressLabel);
                    }
                    index++;
                    progressBase = progress;
                    firstFile = destinedFile;
                }
                // The file written last holds every part and becomes cacheFile.
                SpeechController.cacheFile = destinedFile;
            } else {
                Intrinsics.checkNotNull(cacheDir);
                // A single part needs no merging: 0.wav is renamed to a timestamped name, and that
                // name becomes cacheFile.
                File baseFile = new File(cacheDir.getPath(), "0.wav");
                SpeechController.cacheFile = baseFile;
                String filePath6 = cacheDir.getPath();


                Date time = new Date();
                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());


                String secondLabelPrefix3 = simpleDateFormat3.format(time);
                String firstLabelSuffix3 = ".wav";
                File destinationFile = new File(filePath6, secondLabelPrefix3 + firstLabelSuffix3);
                File tempFile6 = SpeechController.cacheFile;
                if (tempFile6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fileforsave");
                    throw null;
                }
                tempFile6.renameTo(destinationFile);
                SpeechController.cacheFile = destinationFile;
            }
            // Cleared after the last part, whatever the format.
            SpeechController.paused = false;
            final SpeechController controller4 = SpeechController.INSTANCE;
            String temp22 = SpeechController.audioFormat;
            // Only "wav" results are published as SaveAudioResult here.
            if (Intrinsics.areEqual(temp22, "wav")) {
                PlaybackCallbacks secondLabelProvider4 = SpeechController.service;
                if (secondLabelProvider4 != null) {
                    String audioFormat1 = SpeechController.audioFormat;
                    File copiedFile = SpeechController.cacheFile;
                    if (copiedFile == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fileforsave");
                        throw null;
                    }
                    SaveAudioResult result = new SaveAudioResult(audioFormat1, utteranceId, copiedFile);
                    ((TextToSpeechService) secondLabelProvider4).getSecondaryData().postValue(result);
                }
            }
        }
    }

    /**
     * Errors are ignored: no next block is queued and no counters move.
     */
    @Override
    public final void onError(String str) {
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
                    SpeechController speechController2 = SpeechController.INSTANCE;
                    // For "PLAY" the spoken range is marked relative to rangeBase.
                    TextBlock spoken = SpeechController.document.blockAt(SpeechController.document.currentLine, SpeechController.document.currentBlock);
                    SpeechController.highlightRange(new kotlin.Pair<>(spoken.selectionStart, spoken.selectionStart + start));
                    return;
                }
                if (hashCode != 79847359 || !utteranceId.equals("Share")) {
                    return;
                }
            } else if (!utteranceId.equals("DL")) {
                return;
            }
            TextMeasure currentSegmentHandler2 = SpeechController.currentSegment;
            Intrinsics.checkNotNull(currentSegmentHandler2);
            // The position in the whole text is the finished parts' length plus start.
            int truedepth = currentSegmentHandler2.currentLength + start;
            // Non-wav output halves the reading share, matching the 50 against 100 used when
            // merging.
            double normalizeFactor = Intrinsics.areEqual(SpeechController.audioFormat, "wav") ? 1.0 : 0.5;
            double progressScallOffset = truedepth;
            TextMeasure currentSegmentHandler = SpeechController.currentSegment;
            Intrinsics.checkNotNull(currentSegmentHandler);
            double depthProgress = progressScallOffset / currentSegmentHandler.totalLength * 10000;
            double normalizationBase = 100;
            TextMeasure currentSegmentHandler3 = SpeechController.currentSegment;
            Intrinsics.checkNotNull(currentSegmentHandler3);
            // Progress is (100 - maxSpan) / 100 * position / totalLength * 10000 * factor.
            // Position 250 of 1000 with maxSpan 20 gives 0.8 * 2500 = 2000 for wav, and 1000
            // otherwise.
            double progressValue = ((normalizationBase - currentSegmentHandler3.maxSpan) / normalizationBase) * depthProgress * normalizeFactor;
            PlaybackCallbacks controlPanel = SpeechController.service;
            if (controlPanel != null) {
                ((TextToSpeechService) controlPanel).getEventData().postValue((int) progressValue);
            }
        }
    }

    @Override
    public final void onStart(String str) {
        final SpeechController speechController = SpeechController.INSTANCE;
    }
}
