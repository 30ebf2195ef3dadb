package app.ui;

import com.selsarel.android.readout.activities.MainActivity;

import app.concurrent.CoroutineScope;
import app.coroutines.Continuation2;
import app.coroutines.internal.SuspendLambda;
import app.functions.BiCallback;
import app.lang.Unit;
import app.runtime.Intrinsics;

/**
 * Runs MainActivity's purchase check with false and ActivityTask kind 1 as the follow-up. create
 * builds a fresh instance for each launch, sharing only the activity.
 */
public final class RestoreSessionCoroutine extends SuspendLambda implements BiCallback {
    public final MainActivity activity;

    public RestoreSessionCoroutine(MainActivity mainActivity, Continuation2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new RestoreSessionCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RestoreSessionCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume is rethrown here, so the check never runs after an error.
        Intrinsics.throwOnFailure(obj);
        int i = MainActivity.defaultCode;
        activity.checkPurchase(false, new ActivityTask(activity, 1));
        return Unit.INSTANCE;
    }
}
