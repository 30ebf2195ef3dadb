/*
 * Runs when a load fails. It shows a long error toast, clears the main activity's cache through
 * MainActivity.clearCache, ends the loading state, and then passes false to the optional result
 * callback.
 */
package app.ui;

import kotlin.Unit;

import android.widget.Toast;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;

public final class ShowLoadErrorTaskB extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final kotlin.jvm.functions.Function1 callback;

    public ShowLoadErrorTaskB(MainActivity mainActivity, kotlin.jvm.functions.Function1 resultCallback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.callback = resultCallback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Builds a new instance per start, keeping the activity and callback and taking the new
        // continuation.
        return new ShowLoadErrorTaskB(this.activity, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body never suspends, so invoke runs invokeSuspend directly on the new instance and
        // returns Unit.
        ShowLoadErrorTaskB task = (ShowLoadErrorTaskB) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity activity = this.activity;
        // 1 is Toast.LENGTH_LONG, so the message stays on screen for the longer duration.
        Toast.makeText(activity.getApplicationContext(), R.string.load_err, 1).show();
        MainActivity.clearCache(activity);
        // Loading is cleared before the callback runs, so the callback sees the activity no longer
        // loading.
        activity.setLoading(false);
        kotlin.jvm.functions.Function1 resultCallback = this.callback;
        // Without a callback the failure is shown only through the toast.
        if (resultCallback != null) {
            resultCallback.invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
