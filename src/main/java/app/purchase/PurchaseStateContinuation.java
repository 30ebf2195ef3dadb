package app.purchase;

import w9.c_2;
import u9.d_2;

public final class PurchaseStateContinuation extends c_2 {
    public final BillingManager owner;
    public Object result;
    public int state;

    public PurchaseStateContinuation(BillingManager billingManager, d_2 completion) {
        super(completion);
        this.owner = billingManager;
    }

    // Stores the result, marks the continuation as resumed and re-enters the suspended call.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR keeps the lower bits of state, so the resume point stored there is preserved.
        this.state |= Integer.MIN_VALUE;
        return owner.acknowledgePurchase(null, this);
    }
}
