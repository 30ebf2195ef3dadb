package app.purchase;

import ba.l_2;
import ka.e0_2;

/**
 * Delivers text to callback from inside a coroutine, so the call runs on the dispatcher it was
 * launched with.
 */
public final class InvokeCallbackCoroutine extends w9.h_2 implements ba.p_2 {
    public final l_2 callback;
    public final String text;

    public InvokeCallbackCoroutine(l_2 callback, String str, u9.d_2 completion) {
        super(2, completion);
        this.callback = callback;
        this.text = str;
    }

    @Override
    public final u9.d_2 create(Object obj, u9.d_2 completion) {
        return new InvokeCallbackCoroutine(this.callback, this.text, completion);
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        return ((InvokeCallbackCoroutine) create((e0_2) obj, (u9.d_2) object2)).invokeSuspend(r9.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q6.a_2.P(obj);
        // Called once per run; an exception from the callback propagates out of invokeSuspend.
        this.callback.invoke(this.text);
        return r9.k_2.a;
    }
}
