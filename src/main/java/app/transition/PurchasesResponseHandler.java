/*
 * The subscription list and the shared fetched flag come from the earlier subscription query; this
 * listener runs when the one-time query answers, so it judges both results together. It decides
 * the type, stores it when it can be relied on, acknowledges, and only then calls onResult.
 */
package app.transition;

import app.listener.PurchasesUpdatedHandler;
import app.purchase.BillingManager;
import app.purchase.PurchaseType;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Takes the one-time purchases once the subscriptions are known, and settles the purchase type:
 * a bought subscription, else a bought one-time product, else unpaid (trusted only when both
 * queries answered). The type is stored, published and handed to onResult; bought products not yet
 * acknowledged are acknowledged.
 */
public final class PurchasesResponseHandler implements PurchasesResponseListener {
    public final int mode;
    /**
     * Read when this response arrives; together with this query's OK code it decides whether an
     * unpaid result is stored.
     */
    public final Ref.BooleanRef fetched;
    public final List<Purchase> subscriptions;
    public final Function1 onResult;

    public PurchasesResponseHandler(int mode, Ref.BooleanRef fetched, List<Purchase> subscriptions, Function1 onResult) {
        this.mode = mode;
        this.fetched = fetched;
        this.subscriptions = subscriptions;
        this.onResult = onResult;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> oneTimePurchases) {
        PurchaseType type = PurchaseType.NON_PAID;
        if (bought(oneTimePurchases)) {
            type = PurchaseType.ONE_TIME_PURCHASE;
        }
        // Checked after the one-time list so a subscription wins: with both bought, the type ends
        // as SUBSCRIPTION.
        if (bought(subscriptions)) {
            type = PurchaseType.SUBSCRIPTION;
        }
        boolean answered = fetched.element && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        // A found purchase is always stored, NON_PAID only when both queries succeeded, so a
        // failed query does not overwrite an earlier stored type. Example: no purchases, fetched
        // false, code OK: nothing is saved, yet onResult still receives NON_PAID.
        if (type != PurchaseType.NON_PAID || answered) {
            PurchasesUpdatedHandler.savePurchaseType(type);
        }
        acknowledge(subscriptions);
        acknowledge(oneTimePurchases);
        if (onResult != null) {
            onResult.invoke(type);
        }
    }

    private static boolean bought(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    private static void acknowledge(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                BillingManager.handlePurchase("syonin", purchase);
            }
        }
    }
}
