/*
 * Coroutine body that shows a long toast with the tekisutonodetasaizuga string, clears the
 * activity's cache through the static MainActivity.clearCache, and turns loading off. It then
 * passes Boolean.FALSE to the optional callback. create copies the activity and callback into a
 * new instance, and invoke runs it at once.
 */
package app.ui;

import android.widget.Toast;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShowToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Function1 callback;

    public ShowToastCoroutine(MainActivity mainActivity, Function1 callback, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowToastCoroutine(this.activity, this.callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowToastCoroutine showToastCoroutine = (ShowToastCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        showToastCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MainActivity mainActivity = this.activity;
        // Duration 1 is Toast.LENGTH_LONG, and the toast is built on the application context.
        Toast.makeText(mainActivity.getApplicationContext(), R.string.tekisutonodetasaizuga, 1).show();
        MainActivity.clearCache(mainActivity);
        // Loading is switched off before the callback runs, so the callback already sees loading
        // ended.
        mainActivity.setLoading(false);
        Function1 callback = this.callback;
        // With a null callback the UI steps above still run, but no result is delivered.
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
