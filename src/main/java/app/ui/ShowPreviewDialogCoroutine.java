/*
 * Coroutine body that shows a confirmation dialog on MainActivity and routes the user's answer to
 * one result callback. The positive button, the negative button and cancel all receive the same
 * callback, told apart only by handler kinds 2 and 3 of FileLoadDialogHandler and kind 1 of
 * DialogCancelHandler. The shown dialog is stored in the activity's dialog field, replacing any
 * earlier reference.
 */
package app.ui;

import android.app.AlertDialog;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ShowPreviewDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Function1 callback;

    public ShowPreviewDialogCoroutine(MainActivity mainActivity, Function1 resultCallback, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.callback = resultCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowPreviewDialogCoroutine(this.activity, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowPreviewDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = activity;
        Function1 callback = this.callback;
        // show() builds and displays the dialog together, so this needs the main thread. The
        // handlers, not this coroutine, decide what the callback receives.
        mainActivity.dialog = new AlertDialog.Builder(mainActivity, R.style.MyAlertDialogStyle).setMessage(R.string.konofairuwoyomikomimasuka).setPositiveButton(R.string.ok, new FileLoadDialogHandler(2, callback)).setNegativeButton(R.string.save_ng, new FileLoadDialogHandler(3, callback)).setOnCancelListener(new DialogCancelHandler(1, callback)).show();
        return Unit.INSTANCE;
    }
}
