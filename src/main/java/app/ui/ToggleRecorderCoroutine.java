/*
 * Coroutine body that starts the activity's recorder when built with playing true and stops it
 * when built with false. create rebuilds the coroutine with the same flag and activity. invoke
 * runs the body straight away and returns Unit, since nothing suspends.
 */
package app.ui;

import com.selsarel.android.readout.activities.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ToggleRecorderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    /**
     * Fixed at construction, so each instance moves the recorder in one direction only, and
     * starting and stopping need separate instances.
     */
    public final boolean playing;

    public ToggleRecorderCoroutine(boolean playing, MainActivity mainActivity, Continuation completion) {
        super(2, completion);
        this.playing = playing;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ToggleRecorderCoroutine(this.playing, this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ToggleRecorderCoroutine toggleRecorderCoroutine = (ToggleRecorderCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        toggleRecorderCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean playing = this.playing;
        MainActivity mainActivity = this.activity;
        // The recorder is called on whatever dispatcher this coroutine was launched on, with no
        // thread switch here.
        if (playing) {
            mainActivity.recorder.start();
        } else {
            mainActivity.recorder.stop();
        }
        return Unit.INSTANCE;
    }
}
