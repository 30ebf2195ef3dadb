package app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selsarel.android.readout.activities.MainActivity;
import com.selsarel.android.readout.service.TextToSpeechService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.service.ServiceBinder;

/**
 * Completes the bind continuation, with true on connect and false on disconnect.
 */
public final class TtsServiceConnection implements ServiceConnection {
    public final MainActivity activity;
    public final Continuation continuation;

    public TtsServiceConnection(MainActivity mainActivity, Continuation safeContinuation) {
        this.activity = mainActivity;
        this.continuation = safeContinuation;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Intrinsics.checkNotNullParameter(componentName, "className");
        Intrinsics.checkNotNullParameter(iBinder, "service");
        // The binder must be a ServiceBinder, or the cast throws ClassCastException.
        ServiceBinder serviceBinder = (ServiceBinder) iBinder;
        MainActivity mainActivity = this.activity;
        TextToSpeechService boundService = serviceBinder.service;
        mainActivity.ttsService = boundService;
        mainActivity.bound = true;
        androidx.lifecycle.LiveData positionView;
        // Each view is fetched through ttsService again and skipped if null. StateObserver kinds 0
        // to 4 go to position, playback state, queue, duration and speed, in that order.
        if (boundService != null && (positionView = boundService.getEngineEvents()) != null) {
            positionView.observe(mainActivity, value -> new StateObserver(mainActivity, 0).invoke(value));
        }
        TextToSpeechService textToSpeechService2 = mainActivity.ttsService;
        androidx.lifecycle.LiveData playbackStateView;
        if (textToSpeechService2 != null && (playbackStateView = textToSpeechService2.getPlaybackState()) != null) {
            playbackStateView.observe(mainActivity, value -> new StateObserver(mainActivity, 1).invoke(value));
        }
        TextToSpeechService textToSpeechService3 = mainActivity.ttsService;
        androidx.lifecycle.LiveData queueView;
        if (textToSpeechService3 != null && (queueView = textToSpeechService3.getPositionData()) != null) {
            queueView.observe(mainActivity, value -> new StateObserver(mainActivity, 2).invoke(value));
        }
        TextToSpeechService textToSpeechService4 = mainActivity.ttsService;
        androidx.lifecycle.LiveData durationView;
        if (textToSpeechService4 != null && (durationView = textToSpeechService4.getExportProgress()) != null) {
            durationView.observe(mainActivity, value -> new StateObserver(mainActivity, 3).invoke(value));
        }
        TextToSpeechService textToSpeechService5 = mainActivity.ttsService;
        androidx.lifecycle.LiveData speedView;
        if (textToSpeechService5 != null && (speedView = textToSpeechService5.getSavedAudio()) != null) {
            speedView.observe(mainActivity, value -> new StateObserver(mainActivity, 4).invoke(value));
        }
        TextToSpeechService textToSpeechService6 = mainActivity.ttsService;
        if (textToSpeechService6 != null) {
            // run the actions queued while the service was not bound
            while (!mainActivity.pendingActions.isEmpty()) {
                // poll removes each action before running it, so an action runs at most once. Null
                // entries are skipped.
                Function1 callback = (Function1) mainActivity.pendingActions.poll();
                if (callback != null) {
                    callback.invoke(textToSpeechService6);
                }
            }
        }
        Boolean connected = Boolean.TRUE;
        // Resumed only after the queued actions have run, so the awaiting code sees them done.
        continuation.resumeWith(connected);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "arg0");

        activity.bound = false;
        // A continuation can be resumed only once. If it was already resumed, this throws, and the
        // error is logged and recorded instead of propagating.
        try {
            Boolean connectOk = Boolean.FALSE;
            continuation.resumeWith(connectOk);
        } catch (Exception e) {
            try {
                FirebaseCrashlytics.getInstance().log("サービスのバインドがすでに解除されている可能性があります。");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
}
