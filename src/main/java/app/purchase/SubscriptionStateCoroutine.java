/*
 * Turns fetched product details into display prices on the shared BillingViewModel. Only the first
 * entry of the list is read, so the list must hold at least one. For "subsc2", the chosen
 * subscription offer's first paid price goes to messageLive, or an empty string when none is
 * found. For any other id, the one-time offer's formatted price goes to errorLive. Both writes use
 * setValue, so the coroutine has to run on the main thread.
 */
package app.purchase;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import com.android.billingclient.api.ProductDetails;

public final class SubscriptionStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final String productId;
    public final List<ProductDetails> productDetailsList;

    public SubscriptionStateCoroutine(List<ProductDetails> productDetailsList, String productId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.productDetailsList = productDetailsList;
        this.productId = productId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuationVar) {
        return new SubscriptionStateCoroutine(this.productDetailsList, this.productId, continuationVar);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((SubscriptionStateCoroutine) create((CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);
        ProductDetails productDetails = this.productDetailsList.get(0);
        boolean isSubscription = Intrinsics.areEqual(this.productId, "subsc2");
        if (!isSubscription) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = productDetails.getOneTimePurchaseOfferDetails();
            // With no one-time offer, String.valueOf turns null into the text "null".
            String formattedPrice = oneTimeOffer != null ? oneTimeOffer.getFormattedPrice() : null;
            BillingViewModel.getSharedInstance().errorLive.setValue(String.valueOf(formattedPrice));
        } else {
            // getSubscriptionOfferDetails is null for one-time products, and then the price ends
            // up empty.
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            ProductDetails.SubscriptionOfferDetails offer = null;
            if (offers != null) {
                for (ProductDetails.SubscriptionOfferDetails next : offers) {
                    // The first offer tagged "base" is preferred. If none matches, the last offer
                    // of the same list is used.
                    if (next.getOfferTags().contains("base")) {
                        offer = next;
                        break;
                    }
                }
                if (offer == null) {
                    // CollectionsKt.last throws on an empty list, so an offer list with no entries
                    // fails here.
                    offer = kotlin.collections.CollectionsKt.last(offers);
                }
            }
            String price = null;
            if (offer != null) {
                ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
                if (pricingPhases != null) {
                    List<ProductDetails.PricingPhase> phases = pricingPhases.getPricingPhaseList();
                    ProductDetails.PricingPhase paidPhase = null;
                    if (phases != null) {
                        for (ProductDetails.PricingPhase phase : phases) {
                            // The first phase with a price above zero is taken; free phases are
                            // skipped.
                            if (phase.getPriceAmountMicros() > 0) {
                                paidPhase = phase;
                                break;
                            }
                        }
                    }
                    // For phases of 0 and 4,990,000 micros, the second phase's formatted price is
                    // shown. If every phase is free, price stays null and becomes "".
                    if (paidPhase != null) {
                        price = paidPhase.getFormattedPrice();
                    }
                }
            }
            if (price == null) {
                price = "";
            }
            BillingViewModel.getSharedInstance().messageLive.setValue(price);
        }
        return Unit.INSTANCE;
    }
}
