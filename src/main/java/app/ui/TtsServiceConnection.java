/*
 * Connects binding of the text-to-speech service with a suspended caller. On connect it stores the
 * bound service on MainActivity and marks it bound. It then attaches a StateObserver to each
 * LiveData the service exposes, with the activity as lifecycle owner, and drains actions queued
 * while unbound. Last, it resumes the continuation with true. On disconnect it clears bound and
 * resumes with false, and any exception from that resume, such as a second resume, is logged and
 * recorded to Crashlytics.
 */
package app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selsarel.android.readout.activities.MainActivity;
import com.selsarel.android.readout.service.TextToSpeechService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.service.ServiceBinder;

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
        // The binder must be the service's own ServiceBinder, which fits an in-process bound
        // service, and any other IBinder fails the cast.
        ServiceBinder serviceBinder = (ServiceBinder) iBinder;
        MainActivity mainActivity = this.activity;
        TextToSpeechService boundService = serviceBinder.service;
        mainActivity.ttsService = boundService;
        mainActivity.bound = true;
        androidx.lifecycle.LiveData engineEventsData;
        // Each LiveData is fetched through ttsService again and skipped if null. StateObserver
        // kinds 0 to 4 go to engine events, playback state, position, export progress and saved
        // audio, in that order.
        if (boundService != null && (engineEventsData = boundService.getEngineEvents()) != null) {
            // Each lambda creates a new StateObserver for every value, so no observer state
            // carries over between values. Observation ends when the activity's lifecycle reaches
            // DESTROYED.
            engineEventsData.observe(mainActivity, value -> new StateObserver(mainActivity, 0).invoke(value));
        }
        androidx.lifecycle.LiveData playbackStateData;
        if (mainActivity.ttsService != null && (playbackStateData = mainActivity.ttsService.getPlaybackState()) != null) {
            playbackStateData.observe(mainActivity, value -> new StateObserver(mainActivity, 1).invoke(value));
        }
        androidx.lifecycle.LiveData positionData;
        if (mainActivity.ttsService != null && (positionData = mainActivity.ttsService.getPositionData()) != null) {
            positionData.observe(mainActivity, value -> new StateObserver(mainActivity, 2).invoke(value));
        }
        androidx.lifecycle.LiveData exportProgressData;
        if (mainActivity.ttsService != null && (exportProgressData = mainActivity.ttsService.getExportProgress()) != null) {
            exportProgressData.observe(mainActivity, value -> new StateObserver(mainActivity, 3).invoke(value));
        }
        androidx.lifecycle.LiveData savedAudioData;
        if (mainActivity.ttsService != null && (savedAudioData = mainActivity.ttsService.getSavedAudio()) != null) {
            savedAudioData.observe(mainActivity, value -> new StateObserver(mainActivity, 4).invoke(value));
        }
        TextToSpeechService service = mainActivity.ttsService;
        if (service != null) {
            // run the actions queued while the service was not bound
            while (!mainActivity.pendingActions.isEmpty()) {
                // poll removes each action before it runs, so an action that queues another is run
                // in the same loop, and null entries are skipped.
                Function1 callback = (Function1) mainActivity.pendingActions.poll();
                if (callback != null) {
                    callback.invoke(service);
                }
            }
        }
        Boolean connected = Boolean.TRUE;
        // The caller resumes only after the observers are attached and the queued actions have
        // run, so the awaiting code sees a ready service.
        continuation.resumeWith(connected);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "arg0");

        // bound is cleared first, but ttsService keeps its old reference on this path.
        activity.bound = false;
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
