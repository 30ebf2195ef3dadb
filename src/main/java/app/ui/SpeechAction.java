/*
 * Callback object whose mode picks the work. In mode 0, invoke takes a granted flag and, if it is
 * true, loads the document from uri on the IO dispatcher. Any other mode passed to invoke treats
 * the argument as the TextToSpeechService and exports the text to audio, writing each block into a
 * numbered WAV file in the external cache directory. Export state lives in SpeechController's
 * static fields: invoke sets exporting and audioExport, and run resets them.
 */
package app.ui;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.selsarel.android.readout.activities.MainActivity;
import com.selsarel.android.readout.process.MyApplication;
import com.selsarel.android.readout.service.TextToSpeechService;

import app.core.TextMeasure;
import app.purchase.BillingManager;
import app.purchase.SpeechController;
import app.text.TextStore;
import app.core.TextBlockSplitter;
import app.util.TextDocument;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SpeechAction implements kotlin.jvm.functions.Function1<Object, kotlin.Unit>, Runnable {
    /**
     * mode selects the branch in invoke; run does not read it.
     */
    public final int mode;
    // Captured fields depend on the mode
    public final Object payload;
    public final MainActivity activity;
    public final Comparable secondary;
    public final Object extra;

    public SpeechAction(Intent data, MainActivity activity, Uri uri, kotlin.jvm.functions.Function1 callback2) {
        this.mode = 0;
        this.payload = data;
        this.activity = activity;
        this.secondary = uri;
        this.extra = callback2;
    }

    public SpeechAction(MainActivity activity, String text, String saveFormat, String destination) {
        this.mode = 1;
        this.activity = activity;
        this.payload = text;
        this.secondary = saveFormat;
        this.extra = destination;
    }

    /**
     * Mode 13 constructor: the save-cancel action, run on the speech executor.
     */
    public SpeechAction(int mode) {
        this.mode = mode;
        this.activity = null;
        this.payload = null;
        this.secondary = null;
        this.extra = null;
    }

    /** Mode 13: stops the audio export under way, so the service is free for the next play. */
    @Override
    public final void run() {
        TextToSpeech textToSpeech = SpeechController.tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        SpeechController.audioExport = null;
        SpeechController.exporting = false;
    }

    @Override
    public final kotlin.Unit invoke(Object obj) {
        kotlin.Unit unit = Unit.INSTANCE;
        // Unpack captured fields based on mode
        switch (this.mode) {
            case 0: {
                android.content.Intent data = (android.content.Intent) this.payload;
                android.net.Uri uri = (android.net.Uri) this.secondary;
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) this.extra;
                // Unboxing the argument throws if it is null. A denied result reports false to
                // callback when one was given.
                boolean granted = (boolean) obj;
                if (granted) {
                    // getStringExtra yields null when the Intent has no mimeType extra; the value
                    // is passed as is to loadDocument.
                    String mimeType = data.getStringExtra("mimeType");
                    MainActivity act = this.activity;
                    // The loading indicator is switched on here; the launched coroutine runs
                    // loadDocument on the IO dispatcher within the activity's scope.
                    act.setLoading(true);
                    kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getIO();
                    kotlinx.coroutines.BuildersKt.launch(act.scope, dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (scope, continuation) -> DocumentLoaderKt.loadDocument(mimeType, act, uri, true, callback, continuation));
                } else if (callback != null) callback.invoke(false);
                return unit;
            }
            default: {
                final String text = (String) this.payload;
                final String saveFormat = (String) this.secondary;
                final String destination = (String) this.extra;
                // Here obj must be the TextToSpeechService; checkNotNullParameter throws on null.
                TextToSpeechService tts = (TextToSpeechService) obj;
                Intrinsics.checkNotNullParameter(tts, "it");
                // Nothing is exported unless the activity currently holds a service reference.
                if (this.activity.ttsService != null) {
                    Intrinsics.checkNotNullParameter(text, "text");
                    Intrinsics.checkNotNullParameter(saveFormat, "saveFormat");
                    Intrinsics.checkNotNullParameter(destination, "destination");
                    SpeechController speechController = SpeechController.INSTANCE;
                    // The flags and text are set before prepareText(true); document is read right
                    // after, and checkNotNull throws if it is still null.
                    SpeechController.exporting = true;
                    SpeechController.audioFormat = saveFormat;
                    TextStore.setText(text);
                    SpeechController.prepareText(true);
                    Bundle bundle = new Bundle();
                    // Full volume for every synthesized file.
                    bundle.putFloat("volume", 1.0f);
                    MyApplication helpers = MyApplication.instance;
                    Context context = helpers.getApplicationContext().getApplicationContext();
                    Intrinsics.checkNotNull(context);
                    File externalCacheDir = context.getExternalCacheDir();
                    TextDocument textDocument = SpeechController.document;
                    Intrinsics.checkNotNull(textDocument);
                    List list;
                    // Text of up to 3999 characters is one block. Longer text is split by
                    // TextBlockSplitter with the arguments 3999 and 3000 and copied into a new
                    // ArrayList. Example: 3999 characters give one block, 4000 give a split.
                    if (((String) textDocument.text).length() > 3999) {
                        TextDocument textDocument2 = SpeechController.document;
                        Intrinsics.checkNotNull(textDocument2);
                        ArrayList arrayList = new ArrayList();
                        list = arrayList;
                        arrayList.addAll(TextBlockSplitter.splitText(true, (String) textDocument2.text, 3999, 3000));
                    } else {
                        TextDocument textDocument3 = SpeechController.document;
                        Intrinsics.checkNotNull(textDocument3);
                        list = kotlin.collections.CollectionsKt.listOf((String) textDocument3.text);
                    }
                    SpeechController.audioExport = new TextMeasure(list);
                    Context applicationContext = helpers.getApplicationContext().getApplicationContext();
                    Intrinsics.checkNotNull(applicationContext);
                    // BillingManager.clearCache runs after audioExport is built and before any
                    // file is written.
                    BillingManager.clearCache(applicationContext);
                    TextMeasure textMeasure = SpeechController.audioExport;
                    Intrinsics.checkNotNull(textMeasure);
                    int i3 = 0;
                    // One file per block, named by index in the external cache directory: three
                    // blocks give 0.wav, 1.wav and 2.wav. destination is passed as the utterance
                    // ID of every request, and blocks are skipped without error while tts is null.
                    while (i3 < textMeasure.blockCount) {
                        File file = new File(externalCacheDir, i3 + ".wav");
                        TextToSpeech textToSpeech = SpeechController.tts;
                        if (textToSpeech != null) {
                            TextMeasure textMeasure2 = SpeechController.audioExport;
                            Intrinsics.checkNotNull(textMeasure2);
                            textToSpeech.synthesizeToFile((CharSequence) textMeasure2.lengths.get(i3), bundle, file, destination);
                        }
                        i3++;
                    }
                }
                return unit;
            }
        }
    }
}
