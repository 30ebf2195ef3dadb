package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/** Hands a task's result to a callback (the device check, mode 0, and the config fetch, mode 1). */
public final class SuccessListener implements OnSuccessListener<Object> {
    public final int mode;
    public final Function1 callback;

    public SuccessListener(int mode, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        callback.invoke(result);
    }
}
