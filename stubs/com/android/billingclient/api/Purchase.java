package com.android.billingclient.api;

import java.util.List;

/** Stand-in for a Play Billing purchase (see BillingClient): a product, its state and token. */
public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productId;
    private final int purchaseState;
    private final String purchaseToken;
    /**
     * Mutable here so that the stub client's acknowledgePurchase flips it; a real Purchase keeps
     * the state it was built with.
     */
    boolean acknowledged;

    public Purchase(String productId, int purchaseState, String purchaseToken, boolean acknowledged) {
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return List.of(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
