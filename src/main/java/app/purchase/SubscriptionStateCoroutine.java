package app.purchase;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.MutableLiveData;
import kotlinx.coroutines.CoroutineScope;
import com.android.billingclient.api.ProductDetails;

/**
 * Publishes the first product's price. For "subsc2" it goes to messageLive; for any other product
 * type it goes to errorLive.
 */
public final class SubscriptionStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final String productType;
    public final List<ProductDetails> purchases;

    public SubscriptionStateCoroutine(List<ProductDetails> list, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.purchases = list;
        this.productType = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuationVar) {
        return new SubscriptionStateCoroutine(this.purchases, this.productType, continuationVar);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((SubscriptionStateCoroutine) create((CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);
        // Only the first entry is read, and an empty list throws IndexOutOfBoundsException.
        ProductDetails result2 = this.purchases.get(0);
        boolean isSubscription = Intrinsics.areEqual(this.productType, "subsc2");
        if (!isSubscription) {
            ProductDetails.OneTimePurchaseOfferDetails priceForErrorLabel = result2.getOneTimePurchaseOfferDetails();
            Object obj5 = priceForErrorLabel != null ? priceForErrorLabel.getFormattedPrice() : null;
            // String.valueOf turns a missing value into the text "null", and that text is what
            // gets posted.
            String str = String.valueOf(obj5);
            MutableLiveData<String> liveData = BillingViewModel.getSharedInstance().errorLive;
            liveData.setValue(str);
        } else {
            List<ProductDetails.SubscriptionOfferDetails> list = result2.getSubscriptionOfferDetails();
            ProductDetails.SubscriptionOfferDetails offerdetal = null;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ProductDetails.SubscriptionOfferDetails next = (ProductDetails.SubscriptionOfferDetails) it.next();
                    // The first offer whose c contains "base" is preferred. If none matches,
                    // whatever s9.n_2.a0 picks from the same list is used.
                    if (next.getOfferTags().contains("base")) {
                        offerdetal = next;
                        break;
                    }
                }
                if (offerdetal == null) {
                    List<ProductDetails.SubscriptionOfferDetails> list2 = result2.getSubscriptionOfferDetails();
                    if (list2 != null) {
                        offerdetal = kotlin.collections.CollectionsKt.last(list2);
                    } else {
                        offerdetal = null;
                    }
                }
            }
            String price = null;
            if (offerdetal != null) {
                ProductDetails.PricingPhases pricingphase = offerdetal.getPricingPhases();
                if (pricingphase != null) {
                    List<ProductDetails.PricingPhase> list3 = pricingphase.getPricingPhaseList();
                    ProductDetails.PricingPhase result4 = null;
                    if (list3 != null) {
                        for (Object obj3 : list3) {
                            // The first phase with b above zero is taken; phases where b is zero
                            // or less are skipped.
                            if (((ProductDetails.PricingPhase) obj3).getPriceAmountMicros() > 0) {
                                result4 = (ProductDetails.PricingPhase) obj3;
                                break;
                            }
                        }
                    }
                    if (result4 != null) {
                        price = result4.getFormattedPrice();
                    }
                }
            }
            // When no price is found, an empty string is posted, so messageLive always receives a
            // new value.
            if (price == null) {
                price = "";
            }
            BillingViewModel sharedViewModel = BillingViewModel.getSharedInstance();
            sharedViewModel.messageLive.setValue(price);
        }
        return Unit.INSTANCE;
    }
}
