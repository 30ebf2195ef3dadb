/*
 * Shows a short nothing-to-restore toast on the upgrade page as a coroutine block; create makes a
 * fresh copy bound to the same page, and invoke runs its body straight through.
 */
package app.ui;

import android.widget.Toast;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.UpgradePage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that tells the upgrade page there was no purchase to restore.
 */
public final class RestoreAllCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UpgradePage page;

    public RestoreAllCoroutine(UpgradePage upgradePage, Continuation continuation) {
        super(2, continuation);
        this.page = upgradePage;
    }

    @Override
    public final Continuation create(Object ignored, Continuation continuation) {
        return new RestoreAllCoroutine(this.page, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((RestoreAllCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object ignored) {
        // Rethrows if the coroutine was resumed with a failure; invoke passes Unit, which is never
        // a failure, so on that path the toast always shows.
        kotlin.ResultKt.throwOnFailure(ignored);
        Toast.makeText(this.page, R.string.nothing_to_restore, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
