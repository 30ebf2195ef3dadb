package app.purchase;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import app.ads.BillingListener;
import ka.b1_2;
import l3.a_2;
import l3.d_2;
import l3.e_2;
import l3.k_2;
import o6.f_2;

/**
 * Runs the follow-up step named by action once a billing result arrives.
 */
public final class PurchaseAcknowledgeHandler implements e_2 {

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

    public final void a(k_2 billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Only a result with a equal to 0 goes on; anything else is only logged.
        if (billingResult.a == 0) {
            String currentAction = action;
            if (Intrinsics.areEqual(currentAction, "kakunin")) {
                String productTypeId = "subs";
                a_2 paramsBuilder = new a_2(2, 0);
                paramsBuilder.i = productTypeId;
                d_2 clientInstance = BillingManager.billingClient;
                // If billingClient has not been set yet, the query is skipped silently.
                if (clientInstance != null) {
                    BillingListener handlerFn = new BillingListener(null);

                    clientInstance.r(paramsBuilder.a(), handlerFn);
                    return;
                }
                return;
            }
            if (Intrinsics.areEqual(currentAction, "priceSet")) {
                String subPlanId = "subsc2";
                // Both products are queried in turn, subscription first.
                BillingManager.queryProductDetails(subPlanId);

                String periodicProductId = "kaikiri";
                BillingManager.queryProductDetails(periodicProductId);
                return;
            }
            // "consume", and any action not listed, returns without doing anything.
            if (!Intrinsics.areEqual(currentAction, "syonin")) {
                // "consume"の場合 何もせず
                if (Intrinsics.areEqual(currentAction, "consume")) {
                    return;
                }
                return;
            }

            // Only "syonin" reaches this point; the stored purchase is handed to
            // NullablePurchaseAcknowledger.
            f_2.j(b1_2.b, null, 0,
                    new NullablePurchaseAcknowledger(purchase, null), 3);
            return;
        } else {
            Log.i("taro", "接続エラー");
            return;
        }
    }
}
