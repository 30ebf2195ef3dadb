/*
 * Returns fixed values (null offer details, empty prices and lists, zero micros), where Play
 * Billing reports the store's own data.
 */
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's product details (see BillingClient; the store lists none). */
public final class ProductDetails {
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    public static final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return "";
        }
    }

    public static final class SubscriptionOfferDetails {
        public String getOfferToken() {
            return "";
        }

        public List<String> getOfferTags() {
            return List.of();
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public static final class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return List.of();
        }
    }

    public static final class PricingPhase {
        public String getFormattedPrice() {
            return "";
        }

        public long getPriceAmountMicros() {
            return 0;
        }
    }
}
