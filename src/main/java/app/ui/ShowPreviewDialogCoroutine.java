package app.ui;

import android.app.AlertDialog;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;

import app.concurrent.CoroutineScope;
import app.coroutines.Continuation2;
import app.coroutines.internal.SuspendLambda;
import app.functions.BiCallback;
import app.functions.ResultCallback;
import app.lang.Unit;
import app.runtime.Intrinsics;

/**
 * Asks whether to load the file and keeps the shown dialog in activity.dialog.
 */
public final class ShowPreviewDialogCoroutine extends SuspendLambda implements BiCallback {
    public final MainActivity activity;
    public final ResultCallback callback;

    public ShowPreviewDialogCoroutine(MainActivity mainActivity, ResultCallback resultCallback, Continuation2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.callback = resultCallback;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ShowPreviewDialogCoroutine(this.activity, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowPreviewDialogCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Intrinsics.throwOnFailure(obj);
        MainActivity mainActivity = activity;
        ResultCallback callback = this.callback;
        // The same callback goes to OK (FileLoadDialogHandler 2), the negative button (3) and
        // cancel (DialogCancelHandler 1), so pressing either button or cancelling always reports
        // back through it. show() must run on the main thread.
        mainActivity.dialog = new AlertDialog.Builder(mainActivity, R.style.MyAlertDialogStyle).setMessage(R.string.konofairuwoyomikomimasuka).setPositiveButton(R.string.ok, new FileLoadDialogHandler(2, callback)).setNegativeButton(R.string.save_ng, new FileLoadDialogHandler(3, callback)).setOnCancelListener(new DialogCancelHandler(1, callback)).show();
        return Unit.INSTANCE;
    }
}
