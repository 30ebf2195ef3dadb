package app.ui;

import android.widget.Toast;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;

/**
 * Same steps as ShowLoadErrorTask: the error toast, then the loading state is cleared, then false
 * goes to the caller.
 */
public final class ShowLoadErrorTaskB extends w9.h_2 implements ba.p_2 {
    public final MainActivity activity;
    public final ba.l_2 callback;

    public ShowLoadErrorTaskB(MainActivity mainActivity, ba.l_2 resultCallback, u9.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.callback = resultCallback;
    }

    @Override
    public final u9.d_2 create(Object obj, u9.d_2 continuation) {
        return new ShowLoadErrorTaskB(this.activity, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowLoadErrorTaskB task = (ShowLoadErrorTaskB) create(obj, (u9.d_2) obj2);
        r9.k_2 unit = r9.k_2.a;
        // The body runs at once on the fresh instance and unit is always returned, so it never
        // suspends.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity activity = this.activity;
        Toast.makeText(activity.getApplicationContext(), R.string.load_err, 1).show();
        MainActivity.resetLoadingState(activity);
        activity.setLoading(false);
        ba.l_2 resultCallback = this.callback;
        // A null callback is allowed and skipped.
        if (resultCallback != null) {
            resultCallback.invoke(Boolean.FALSE);
        }
        return r9.k_2.a;
    }
}
