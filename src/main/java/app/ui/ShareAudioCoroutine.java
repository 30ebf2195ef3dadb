/*
 * Coroutine body that shares a saved audio file. It clears the keep-screen-on state, builds an
 * ACTION_SEND intent carrying the file's Uri as EXTRA_STREAM with a MIME type chosen from the
 * format, and opens the system chooser. The intent passes through the static
 * ShareHolder.pendingIntent slot, which is set back to null once the chooser starts. create
 * rebuilds the coroutine with the same activity, Uri and format, and invoke runs the body at once.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import com.selsarel.android.readout.activities.MainActivity;
import app.share.ShareHolder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShareAudioCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String format;
    public final Uri uri;

    public ShareAudioCoroutine(MainActivity mainActivity, Uri uri, String format, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
        this.uri = uri;
        this.format = format;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShareAudioCoroutine(this.activity, this.uri, this.format, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShareAudioCoroutine shareAudioCoroutine = (ShareAudioCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        shareAudioCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MainActivity mainActivity = this.activity;
        // Runs first, so the screen-on flag is dropped before the chooser takes the foreground.
        mainActivity.clearKeepScreenOn();
        Uri uri = this.uri;
        String format = this.format;
        // Only "aac" gives audio/aac. "wav", null or any other value, such as "mp3", falls back to
        // audio/wav, the type the saved file is created with.
        String mimeType = !"wav".equals(format) && "aac".equals(format) ? "audio/aac" : "audio/wav";
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType(mimeType);
        ShareHolder.pendingIntent = intent;
        // Hand the pending intent to the chooser and clear it
        Intent pendingIntent = ShareHolder.pendingIntent;
        // The intent stored just above is read back from the shared slot; if the slot holds null,
        // no chooser opens and nothing is cleared.
        if (pendingIntent != null) {
            // createChooser makes the user pick a target app each time, with "Share Audio" as the
            // chooser title.
            mainActivity.startActivity(Intent.createChooser(pendingIntent, "Share Audio"));
            ShareHolder.pendingIntent = null;
        }
        return Unit.INSTANCE;
    }
}
