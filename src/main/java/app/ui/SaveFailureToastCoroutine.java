/*
 * Coroutine body that shows a long toast with the save_failur string, using the activity's
 * application context. create wraps the same activity in a new instance for each launch, and
 * invoke builds one and runs its body at once. Nothing suspends, so the toast appears during that
 * first run.
 */
package app.ui;

import android.widget.Toast;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SaveFailureToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public SaveFailureToastCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveFailureToastCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveFailureToastCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown before any UI work.
        kotlin.ResultKt.throwOnFailure(obj);
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(activity.getApplicationContext(), R.string.save_failur, 1).show();
        return Unit.INSTANCE;
    }
}
