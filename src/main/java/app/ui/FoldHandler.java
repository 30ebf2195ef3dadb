/*
 * Serves three unrelated two-argument functions, chosen by kind. Kind 0 takes two Integers and
 * sets them as a start/end selection in the text store. Kind 1 is a fold step that joins coroutine
 * context elements into a comma-separated string. Any other kind is a fold step that merges an
 * element into a coroutine context.
 */
package app.ui;

import kotlin.Unit;

import app.text.TextStore;

public final class FoldHandler implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public FoldHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // Both arguments must be Integers; a null or another type throws on unboxing.
                int start = (Integer) obj;
                int end = (Integer) obj2;
                kotlinx.coroutines.flow.MutableStateFlow textState = TextStore.textState;
                Integer startValue = start;
                Integer endValue = end;
                // The pair is ordered (start, end) exactly as the arguments arrived; no check that
                // start is not after end is made here.
                TextStore.setSelection(new kotlin.Pair(startValue, endValue), false, false);
                return Unit.INSTANCE;
            }
            case 1: {
                String acc = (String) obj;
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) obj2;
                // Example: folding elements A then B from an empty string gives "A", then "A, B";
                // only the first element gets no separator.
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            default: {
                // Adds the element to the context and keeps the interceptor outermost
                kotlin.coroutines.CoroutineContext acc = (kotlin.coroutines.CoroutineContext) obj;
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) obj2;
                kotlin.coroutines.CoroutineContext result = element;
                // Removing the element's key first means an element already in acc is replaced
                // rather than kept twice.
                kotlin.coroutines.CoroutineContext remaining = acc.minusKey(element.getKey());
                kotlin.coroutines.EmptyCoroutineContext empty = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
                // When nothing else remains, the result is the element alone.
                if (remaining != empty) {
                    kotlin.coroutines.ContinuationInterceptor.Key interceptorKey = kotlin.coroutines.ContinuationInterceptor.Key;
                    kotlin.coroutines.ContinuationInterceptor interceptor = (kotlin.coroutines.ContinuationInterceptor) remaining.get(interceptorKey);
                    if (interceptor == null) {
                        result = remaining.plus(element);
                    } else {
                        kotlin.coroutines.CoroutineContext left = remaining.minusKey(interceptorKey);
                        if (left == empty) {
                            result = result.plus(interceptor);
                        } else {
                            result = left.plus(element).plus(interceptor);
                        }
                    }
                }
                return result;
            }
        }
    }
}
