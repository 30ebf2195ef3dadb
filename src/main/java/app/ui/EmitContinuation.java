package app.ui;

// Continuation state for a suspended emit call
public final class EmitContinuation extends w9.c_2 {
    public Object result;
    public int label;
    public final y0.y_2 collector;

    public EmitContinuation(y0.y_2 flowCollector, u9.d_2 continuation) {
        super(continuation);
        this.collector = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The result is stored before emit is re-entered, so the resumed call can read it.
        this.result = obj;
        // The sign bit marks this call as a resumption rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
