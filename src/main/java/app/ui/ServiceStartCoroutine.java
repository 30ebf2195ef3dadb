/*
 * Coroutine body that asks the stored MainActivity to start a service with the stored intent.
 * create copies both into a fresh instance, and invoke runs its body right away, returning what
 * startService gives back.
 */
package app.ui;

import kotlin.Unit;

import android.content.Intent;

import com.selsarel.android.readout.activities.MainActivity;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ServiceStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Intent intent;

    public ServiceStartCoroutine(MainActivity main, Intent intent, Continuation continuation2) {
        super(2, continuation2);
        this.activity = main;
        this.intent = intent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ServiceStartCoroutine(this.activity, this.intent, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend, which is the startService return value, is passed straight
        // to the caller.
        return ((ServiceStartCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object ignored) {
        kotlin.ResultKt.throwOnFailure(ignored);
        // startService returns the started ComponentName, or null when no such service exists.
        return this.activity.startService(this.intent);
    }
}
