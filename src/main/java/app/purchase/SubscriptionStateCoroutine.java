package app.purchase;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.MutableLiveData;
import kotlinx.coroutines.CoroutineScope;
import t2.i_2;
import l3.n_2;
import l3.o_2;
import l3.p_2;
import l3.q_2;

/**
 * Publishes the first product's price. For "subsc2" it goes to messageLive; for any other product
 * type it goes to errorLive.
 */
public final class SubscriptionStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final String productType;
    public final List<q_2> purchases;

    public SubscriptionStateCoroutine(List<q_2> list, String str, kotlin.coroutines.Continuation continuation) {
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
        return ((SubscriptionStateCoroutine) create((e0_2) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);
        // Only the first entry is read, and an empty list throws IndexOutOfBoundsException.
        q_2 result2 = this.purchases.get(0);
        boolean isSubscription = Intrinsics.areEqual(this.productType, "subsc2");
        if (!isSubscription) {
            n_2 priceForErrorLabel = result2.a();
            Object obj5 = priceForErrorLabel != null ? priceForErrorLabel.a : null;
            // String.valueOf turns a missing value into the text "null", and that text is what
            // gets posted.
            String str = String.valueOf(obj5);
            i0_2<String> liveData = BillingViewModel.companion.getSharedInstance().errorLive;
            liveData.k(str);
        } else {
            ArrayList<p_2> list = result2.h;
            p_2 offerdetal = null;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    p_2 next = (p_2) it.next();
                    // The first offer whose c contains "base" is preferred. If none matches,
                    // whatever s9.n_2.a0 picks from the same list is used.
                    if (next.c.contains("base")) {
                        offerdetal = next;
                        break;
                    }
                }
                if (offerdetal == null) {
                    ArrayList<p_2> list2 = result2.h;
                    if (list2 != null) {
                        offerdetal = (p_2) s9.n_2.a0(list2);
                    } else {
                        offerdetal = null;
                    }
                }
            }
            String price = null;
            if (offerdetal != null) {
                i_2 pricingphase = offerdetal.b;
                if (pricingphase != null) {
                    List<o_2> list3 = pricingphase.b;
                    o_2 result4 = null;
                    if (list3 != null) {
                        for (Object obj3 : list3) {
                            // The first phase with b above zero is taken; phases where b is zero
                            // or less are skipped.
                            if (((o_2) obj3).b > 0) {
                                result4 = (o_2) obj3;
                                break;
                            }
                        }
                    }
                    if (result4 != null) {
                        price = result4.a;
                    }
                }
            }
            // When no price is found, an empty string is posted, so messageLive always receives a
            // new value.
            if (price == null) {
                price = "";
            }
            BillingViewModel sharedViewModel = BillingViewModel.companion.getSharedInstance();
            sharedViewModel.messageLive.k(price);
        }
        return Unit.INSTANCE;
    }
}
