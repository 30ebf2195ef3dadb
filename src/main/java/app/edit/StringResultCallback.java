package app.edit;

import android.webkit.ValueCallback;

/**
 * Ignores the WebView result value and only runs the optional action.
 */
public final class StringResultCallback implements ValueCallback {
    public final ba.a_2 callback;

    public StringResultCallback(ba.a_2 action) {
        this.callback = action;
    }

    @Override 
    public final void onReceiveValue(Object obj) {
        ba.a_2 action = this.callback;
        if (action != null) {
            action.invoke();
        }
    }
}
