/*
 * Coroutine body that shows a short purchase-restored toast on the stored UpgradePage. create
 * builds a fresh copy bound to the same page, and invoke creates that copy and runs its body at
 * once.
 */
package app.ui;

import kotlin.Unit;

import android.widget.Toast;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.UpgradePage;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RestorePurchaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UpgradePage page;

    public RestorePurchaseCoroutine(UpgradePage upgradePage, Continuation continuation2) {
        super(2, continuation2);
        this.page = upgradePage;
    }

    @Override
    public final Continuation create(Object ignored, Continuation continuation2) {
        // The scope argument is ignored, and only the page and the new continuation carry over.
        return new RestorePurchaseCoroutine(this.page, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RestorePurchaseCoroutine coroutine = (RestorePurchaseCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invoke ignores invokeSuspend's result and always returns Unit.INSTANCE.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object ignored) {
        // If the value the coroutine resumes with is a failure, its exception is rethrown here
        // before the toast.
        kotlin.ResultKt.throwOnFailure(ignored);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.page, R.string.purchase_restored, 0).show();
        return Unit.INSTANCE;
    }
}
