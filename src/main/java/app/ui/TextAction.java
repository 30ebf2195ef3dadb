/*
 * Kotlin callback with two modes. Mode 0 loads uri through MainActivity.load when its Boolean
 * argument is true. Any other mode hands the received text, with saveFormat and destination, to a
 * mode 1 SpeechAction run through activity.withService.
 */
package app.ui;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.selsarel.android.readout.activities.MainActivity;


public final class TextAction implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final int mode;
    public final MainActivity activity;
    /**
     * text holds the Uri in mode 0 and the save format in other modes; extra holds the callback or
     * the destination.
     */
    public final Comparable text;
    public final Object extra;

    public TextAction(MainActivity activity, Comparable text, Object extra, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
        this.extra = extra;
    }

    @Override
    public final kotlin.Unit invoke(Object obj) {
        kotlin.Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0: {
                android.net.Uri uri = (android.net.Uri) this.text;
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) this.extra;
                boolean granted = (boolean) obj;
                if (granted) {
                    MainActivity.load(this.activity, uri, true, callback);
                } else if (callback != null) callback.invoke(false);
                return unit;
            }
            default: {
                String saveFormat = (String) this.text;
                String destination = (String) this.extra;
                String textToSave = (String) obj;
                Intrinsics.checkNotNullParameter(textToSave, "text");
                this.activity.withService(new SpeechAction(this.activity, textToSave, saveFormat, destination));
                return unit;
            }
        }
    }
}
