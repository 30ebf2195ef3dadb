/*
 * Carries the purchase type from BillingViewModel.refreshPurchaseType into its purchaseTypeLive.
 * create copies the view model and type into a new instance for each start, invoke builds and runs
 * it, and invokeSuspend makes the one write, which purchaseStateLive and any other observers then
 * see.
 */
package app.purchase;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;
import kotlinx.coroutines.CoroutineScope;

public final class PostPurchaseTypeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PurchaseType type;
    public final BillingViewModel viewModel;

    public PostPurchaseTypeCoroutine(BillingViewModel viewModel, PurchaseType type, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.type = type;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completionVar) {
        return new PostPurchaseTypeCoroutine(this.viewModel, this.type, completionVar);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((PostPurchaseTypeCoroutine) create((CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);

        MutableLiveData<PurchaseType> mainthread = this.viewModel.purchaseTypeLive;
        // This is the only step, and it runs on whatever context the launch chose, here kotlinx.coroutines.Dispatchers.getMain().
        mainthread.setValue(this.type);

        return Unit.INSTANCE;
    }
}
