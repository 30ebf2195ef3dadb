/*
 * Coroutine body that calls MainActivity.countUsageAndShowAd with false, passing ActivityTask kind
 * 1 as the follow-up. create copies the activity into a fresh instance for each launch, and invoke
 * builds one and runs its body at once. The body has no suspension points.
 */
package app.ui;

import com.selsarel.android.readout.activities.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class RestoreSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public RestoreSessionCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestoreSessionCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RestoreSessionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown before any work touches the activity.
        kotlin.ResultKt.throwOnFailure(obj);
        activity.countUsageAndShowAd(false, new ActivityTask(activity, 1));
        return Unit.INSTANCE;
    }
}
