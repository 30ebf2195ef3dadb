/*
 * Runs as a suspend lambda that sends one purchase acknowledgement through the shared billing
 * client. create copies the captured params and purchase into a fresh instance, invoke builds that
 * instance and runs invokeSuspend at once, and invokeSuspend makes the call, handing the response
 * to a FailureListener built with the purchase and 3.
 */
package app.purchase;

import unnamed.FailureListener;

import kotlin.Unit;

import com.android.billingclient.api.Purchase;

import kotlinx.coroutines.CoroutineScope;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;

/**
 * Sends an acknowledgement for the token held in params and reports through FailureListener with
 * the purchase.
 */
public final class AcknowledgePurchaseCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AcknowledgePurchaseParams params;
    public final Purchase purchase;

    public AcknowledgePurchaseCoroutine(AcknowledgePurchaseParams params, Purchase purchase, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.params = params;
        this.purchase = purchase;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AcknowledgePurchaseCoroutine(this.params, this.purchase, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((AcknowledgePurchaseCoroutine) create((CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        // A failed result passed in is rethrown here, before any billing call is made.
        kotlin.ResultKt.throwOnFailure(obj);

        BillingClient client = BillingManager.getBillingClient();
        // With no billing client nothing is sent, and the coroutine returns null instead of
        // Unit.INSTANCE.
        if (client != null) {
            // acknowledgePurchase is asynchronous, so Unit is returned as soon as the request is
            // sent, before the listener hears back.
            client.acknowledgePurchase(this.params, new FailureListener(this.purchase, 3));
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }
}
