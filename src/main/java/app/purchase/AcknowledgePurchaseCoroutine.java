package app.purchase;

import kotlin.Unit;

import com.android.billingclient.api.Purchase;

import kotlinx.coroutines.CoroutineScope;
import l3.a_2;
import l3.d_2;
import unnamed.FailureListener;

/**
 * Sends an acknowledgement for the token held in params.i and reports through FailureListener with
 * the purchase.
 */
public final class AcknowledgePurchaseCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final a_2 params;
    public final Purchase purchase;

    public AcknowledgePurchaseCoroutine(a_2 acknowledgePurchaseParams, Purchase purchase2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.params = acknowledgePurchaseParams;
        this.purchase = purchase2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AcknowledgePurchaseCoroutine(this.params, this.purchase, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((AcknowledgePurchaseCoroutine) create((e0_2) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        kotlin.ResultKt.throwOnFailure(obj);

        d_2 client2 = BillingManager.billingClient;
        // With no billing client nothing is sent, and the coroutine returns null instead of
        // Unit.INSTANCE.
        if (client2 != null) {
            String purchaseToken = this.params.i;
            // The token must already be set on params before launch; otherwise this throws inside
            // the coroutine.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            // A new params object carries only the token; the caller's params object is not passed
            // on.
            a_2 acknowledgeParams = new a_2(1, 0);
            acknowledgeParams.i = purchaseToken;
            client2.m(new FailureListener(this.purchase, 3), acknowledgeParams);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }
}
