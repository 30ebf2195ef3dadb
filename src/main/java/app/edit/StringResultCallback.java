/*
 * Adapts an optional no-argument Kotlin callback to Android's ValueCallback: the received value is
 * ignored, and the callback runs only if it is non-null.
 */
package app.edit;

import android.webkit.ValueCallback;

public final class StringResultCallback implements ValueCallback {
    public final kotlin.jvm.functions.Function0 callback;

    public StringResultCallback(kotlin.jvm.functions.Function0 action) {
        this.callback = action;
    }

    @Override 
    public final void onReceiveValue(Object obj) {
        kotlin.jvm.functions.Function0 action = this.callback;
        if (action != null) {
            action.invoke();
        }
    }
}
