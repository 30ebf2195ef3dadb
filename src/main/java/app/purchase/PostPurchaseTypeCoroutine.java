package app.purchase;

import androidx.lifecycle.i0_2;
import ka.e0_2;

/**
 * Posts a purchase type into the view model's purchaseTypeLive; refreshPurchaseType launches it.
 */
public final class PostPurchaseTypeCoroutine extends w9.h_2 implements ba.p_2 {
    public final PurchaseType type;
    public final BillingViewModel viewModel;

    public PostPurchaseTypeCoroutine(BillingViewModel viewModel, PurchaseType type, u9.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.type = type;
    }

    @Override
    public final u9.d_2 create(Object obj, u9.d_2 completionVar) {
        return new PostPurchaseTypeCoroutine(this.viewModel, this.type, completionVar);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((PostPurchaseTypeCoroutine) create((e0_2) object, (u9.d_2) object2)).invokeSuspend(r9.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        q6.a_2.P(object);

        i0_2<PurchaseType> mainthread = this.viewModel.purchaseTypeLive;
        // This is the only step, and it runs on whatever context the launch chose, here pa.p_2.a.
        mainthread.k(this.type);

        return r9.k_2.a;
    }
}
