/*
 * Waits for the billing client connection and then does the one job named by action. A response
 * code of 0, BillingResponseCode.OK, is required; any other code is only logged. "kakunin" queries
 * subscription purchases into a BillingListener, "priceSet" requests product details for two ids,
 * and "syonin" acknowledges the purchase on a background coroutine. "consume" and unknown actions
 * do nothing, and a lost connection is ignored.
 */
package app.purchase;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import app.ads.BillingListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

public final class PurchaseAcknowledgeHandler implements BillingClientStateListener {

    public final String action;
    public final Purchase purchase;

    /**
     * コンストラクタ
     *
     * @param action   アクションの種類（"kakunin", "priceSet", "syonin", "consume"）
     * @param purchase 購入情報
     */
    public PurchaseAcknowledgeHandler(String action, Purchase purchase) {
        this.action = action;
        this.purchase = purchase;
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.getResponseCode() == 0) {
            String currentAction = action;
            if (Intrinsics.areEqual(currentAction, "kakunin")) {
                String productTypeId = "subs";
                QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
                paramsBuilder.setProductType(productTypeId);
                // Without a billing client, the query is skipped with no report.
                BillingClient clientInstance = BillingManager.getBillingClient();
                if (clientInstance != null) {
                    BillingListener handlerFn = new BillingListener(null);

                    clientInstance.queryPurchasesAsync(paramsBuilder.build(), handlerFn);
                    return;
                }
                return;
            }
            if (Intrinsics.areEqual(currentAction, "priceSet")) {
                String subPlanId = "subsc2";
                // Both ids are requested one after the other through
                // BillingManager.queryProductDetails.
                BillingManager.queryProductDetails(subPlanId);

                String periodicProductId = "kaikiri";
                BillingManager.queryProductDetails(periodicProductId);
                return;
            }
            if (!Intrinsics.areEqual(currentAction, "syonin")) {
                // "consume"の場合 何もせず
                if (Intrinsics.areEqual(currentAction, "consume")) {
                    return;
                }
                return;
            }

            // EmptyCoroutineContext leaves GlobalScope's default dispatcher in charge, so the
            // acknowledgement runs off the main thread and is not tied to this listener's
            // lifetime.
            kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    (scope, continuation) -> NullablePurchaseAcknowledgerKt.NullablePurchaseAcknowledger(purchase, continuation));
            return;
        } else {
            // A failed connection is only logged at info level, and the action is not retried.
            Log.i("taro", "接続エラー");
            return;
        }
    }
}
