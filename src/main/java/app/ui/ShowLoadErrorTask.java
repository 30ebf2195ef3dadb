/*
 * Coroutine body run when a load fails. It shows a long toast with the load error text, clears the
 * main activity's cache, turns off the loading state, and reports false to the result callback if
 * there is one.
 */
package app.ui;

import kotlin.Unit;

import android.widget.Toast;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;

public final class ShowLoadErrorTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final kotlin.jvm.functions.Function1 callback;

    public ShowLoadErrorTask(MainActivity mainActivity, kotlin.jvm.functions.Function1 resultCallback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.callback = resultCallback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each start gets a new instance that carries the same activity and callback with the new
        // continuation.
        return new ShowLoadErrorTask(this.activity, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend runs at once on the new instance and Unit is returned, since the body has
        // no suspending call.
        ShowLoadErrorTask task = (ShowLoadErrorTask) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity activity = this.activity;
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(activity.getApplicationContext(), R.string.load_err, 1).show();
        MainActivity.clearCache(activity);
        // The loading state is switched off before the callback hears of the failure.
        activity.setLoading(false);
        kotlin.jvm.functions.Function1 resultCallback = this.callback;
        // A null callback is allowed; the error toast and cleanup still happen.
        if (resultCallback != null) {
            resultCallback.invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
