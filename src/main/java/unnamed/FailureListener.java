package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.List;

import app.purchase.BillingManager;
import app.listener.PurchasesUpdatedHandler;
import app.purchase.SubscriptionStateCoroutine;

import kotlin.jvm.functions.Function1;

/**
 * The listeners of a billing or task result, picked by mode: 0 reports a failed device check as
 * false and 1 hands a failed fetch's exception on (target is the callback); 2 takes the details of
 * product target; 3 takes the acknowledgement of purchase target.
 */
public final class FailureListener implements OnFailureListener, ProductDetailsResponseListener, AcknowledgePurchaseResponseListener {
    public final Object target;
    public final int mode;

    public FailureListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onFailure(Exception exception) {
        ((Function1) target).invoke(mode == 0 ? Boolean.FALSE : exception);
    }

    /** Keeps the product's details for the purchase flow and publishes its price. */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
            return;
        }
        String productId = (String) target;
        if ("subsc2".equals(productId)) {
            BillingManager.subscriptionProductDetails = productDetailsList.get(0);
        } else {
            BillingManager.inAppProductDetails = productDetailsList.get(0);
        }
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getMain(),
                kotlinx.coroutines.CoroutineStart.DEFAULT, new SubscriptionStateCoroutine(productDetailsList, productId, null));
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PurchasesUpdatedHandler.savePurchaseType(PurchasesUpdatedHandler.typeOf((Purchase) target));
        }
    }
}
