/*
 * Wraps a single call of callback with text as a coroutine body, so the call runs on whatever
 * dispatcher launches it. create copies both captured values into a new instance, and invoke
 * builds one and runs it at once.
 */
package app.purchase;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeCallbackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Function1 callback;
    public final String text;

    public InvokeCallbackCoroutine(Function1 callback, String str, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.callback = callback;
        this.text = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new InvokeCallbackCoroutine(this.callback, this.text, completion);
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        return ((InvokeCallbackCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The callback's own return value is dropped; the coroutine always completes with Unit.
        this.callback.invoke(this.text);
        return kotlin.Unit.INSTANCE;
    }
}
