package app.ui;

import kotlin.Unit;

import app.text.TextStore;

/**
 * Two-argument function whose use is picked by the kind.
 */
public final class FoldHandler implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public FoldHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // Both arguments must be non-null Integers. For example, start 3 and end 8 store
                // the range (3, 8).
                int start = (Integer) obj;
                int end = (Integer) obj2;
                na.v1_2 textState = TextStore.textState;
                Integer startValue = start;
                Integer endValue = end;
                TextStore.setRange(new kotlin.Pair(startValue, endValue), false, false);
                return Unit.INSTANCE;
            }
            case 1: {
                String acc = (String) obj;
                u9.g_2 element = (u9.g_2) obj2;
                // Joins elements with ", ". Starting from "", element a gives "a" and then b gives
                // "a, b".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            default: {
                // Adds the element to the context and keeps the interceptor outermost
                u9.i_2 acc = (u9.i_2) obj;
                u9.g_2 element = (u9.g_2) obj2;
                u9.i_2 result = element;
                // An entry with the same key is removed first, so the element replaces it instead
                // of appearing twice.
                u9.i_2 remaining = acc.minusKey(element.getKey());
                u9.j_2 empty = u9.j_2.b;
                // With nothing else left, the element alone is the result.
                if (remaining != empty) {
                    u9.e_2 interceptorKey = u9.e_2.b;
                    u9.f_2 interceptor = (u9.f_2) remaining.get(interceptorKey);
                    if (interceptor == null) {
                        result = new u9.c_2(element, remaining);
                    } else {
                        u9.i_2 left = remaining.minusKey(interceptorKey);
                        // When the interceptor was the only other entry, the result pairs it with
                        // the element alone.
                        if (left == empty) {
                            result = new u9.c_2(interceptor, result);
                        } else {
                            result = new u9.c_2(interceptor, new u9.c_2(element, left));
                        }
                    }
                }
                return result;
            }
        }
    }
}
