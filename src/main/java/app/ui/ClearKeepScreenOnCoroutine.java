/*
 * Coroutine body that restores the main screen after a long task. It posts MainActivityTask with
 * mode 2 to the UI thread, re-enables the controls and drops the keep-screen-on window flag.
 * create copies the captured activity into a fresh instance, and invoke runs the body at once and
 * returns Unit, since nothing suspends.
 */
package app.ui;

import com.selsarel.android.readout.activities.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearKeepScreenOnCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ClearKeepScreenOnCoroutine(MainActivity mainActivity, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearKeepScreenOnCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ClearKeepScreenOnCoroutine clearKeepScreenOnCoroutine = (ClearKeepScreenOnCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        clearKeepScreenOnCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MainActivity mainActivity = this.activity;
        // runOnUiThread runs the task immediately on the main thread and otherwise queues it, so
        // it may finish after the two lines below.
        mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 2));
        mainActivity.setControlsEnabled(true);
        // 128 is FLAG_KEEP_SCREEN_ON; clearing it lets the display time out again.
        mainActivity.getWindow().clearFlags(128);
        return Unit.INSTANCE;
    }
}
