package app.ui;

import android.widget.Toast;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;

import app.concurrent.CoroutineScope;
import app.coroutines.Continuation2;
import app.coroutines.internal.SuspendLambda;
import app.functions.BiCallback;
import app.lang.Unit;
import app.runtime.Intrinsics;

/**
 * Shows the long save-failure toast with the application context. create builds a fresh instance
 * for each launch.
 */
public final class SaveFailureToastCoroutine extends SuspendLambda implements BiCallback {
    public final MainActivity activity;

    public SaveFailureToastCoroutine(MainActivity mainActivity, Continuation2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new SaveFailureToastCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveFailureToastCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume is rethrown before the toast. The value 1 is Toast.LENGTH_LONG.
        Intrinsics.throwOnFailure(obj);
        Toast.makeText(activity.getApplicationContext(), R.string.save_failur, 1).show();
        return Unit.INSTANCE;
    }
}
