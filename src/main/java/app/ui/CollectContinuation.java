/*
 * Resumes a suspended FlowCollector.emit call: invokeSuspend stores the result, flags label, and
 * calls emit again on the same collector with itself.
 */
package app.ui;

// Continuation state for a suspended emit call
public final class CollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final kotlinx.coroutines.flow.FlowCollector collector;

    public CollectContinuation(kotlinx.coroutines.flow.FlowCollector flowCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.collector = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, which is Kotlin's coroutine marker for a resumed call rather
        // than a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
