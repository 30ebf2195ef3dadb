/*
 * A ValueCallback that, when its result arrives, applies a selection of start to end on the
 * WebViewEditText and finishes the text update once that selection completes. It then clears the
 * widget's isSettingText and currentText, hides the placeholder beside the widget only when
 * lastRequestId equals the text held here, and runs the optional callback. The received value is
 * ignored.
 */
package app.edit;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.widgets.WebViewEditText;

public final class WebReplaceCallback implements ValueCallback {
    public final WebViewEditText webView;
    public final int start, end;
    public final String text;
    public final kotlin.jvm.functions.Function0 callback;

    public WebReplaceCallback(WebViewEditText webViewEditText, int start, int end, String text, kotlin.jvm.functions.Function0 callback) {
        this.webView = webViewEditText;
        this.start = start;
        this.end = end;
        this.text = text;
        this.callback = callback;
    }

    @Override 
    public final void onReceiveValue(Object obj) {
        WebViewEditText webViewEditText = this.webView;
        // The clearing runs inside the selectRange completion, so isSettingText stays true until
        // the selection has been applied.
        webViewEditText.selectRange(this.start, this.end, () -> {
            webViewEditText.isSettingText = false;
            webViewEditText.currentText = null;
            ViewGroup parent = null;
            // areEqual is a null-safe equals. If lastRequestId does not match text, the flags are
            // still cleared and the callback still runs, but the placeholder stays visible.
            if (kotlin.jvm.internal.Intrinsics.areEqual(webViewEditText.lastRequestId, text)) {
                ViewParent viewParent = webViewEditText.getParent();
                if (viewParent instanceof ViewGroup) {
                    parent = (ViewGroup)viewParent;
                }
                if (parent != null) {
                    View placeholder = parent.findViewById(R.id.editTextPlaceholder);
                    if (placeholder != null) {
                        placeholder.setVisibility(8);
                    }
                }
            }

            kotlin.jvm.functions.Function0 action = callback;
            if (action != null) {
                action.invoke();
            }

            return kotlin.Unit.INSTANCE;
        });
    }
}
