/*
 * Keeps the resume point and result of BillingManager.acknowledgePurchase while it is suspended.
 */
package app.purchase;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PurchaseStateContinuation extends ContinuationImpl {
    public final BillingManager owner;
    public Object result;
    public int state;

    public PurchaseStateContinuation(BillingManager billingManager, Continuation completion) {
        super(completion);
        this.owner = billingManager;
    }

    // Stores the result, marks the continuation as resumed and re-enters the suspended call.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so acknowledgePurchase reuses this object; the low bits
        // keep the step.
        this.state |= Integer.MIN_VALUE;
        return owner.acknowledgePurchase(null, this);
    }
}
