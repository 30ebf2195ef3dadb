/*
 * Wraps one banner update as a coroutine block: create copies the captured activity and paid flag
 * into a fresh instance, invoke runs it straight through, and invokeSuspend does the work with no
 * suspension point.
 */
package app.ui;

import com.selsarel.android.readout.activities.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body run when the purchase state changes: the main screen's banner is shown or hidden
 * for it.
 */
public final class PurchaseStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Boolean paid;

    public PurchaseStateUpdater(MainActivity mainActivity, Boolean paid, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
        this.paid = paid;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PurchaseStateUpdater(this.activity, this.paid, completion);
    }

    /**
     * Returns Unit at once, since the body never suspends.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        ((PurchaseStateUpdater) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Boolean.TRUE.equals maps a null paid to false instead of failing on unboxing, so only an
        // explicit true is passed as true.
        activity.bannerAdView.updateVisibility(activity, activity.binding.adViewContainer, Boolean.TRUE.equals(paid));
        return Unit.INSTANCE;
    }
}
