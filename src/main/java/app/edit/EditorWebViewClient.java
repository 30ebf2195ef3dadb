package app.edit;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsarel.android.readout.R;
import com.selsarel.android.readout.widgets.WebViewEditText;

/**
 * The WebView editor's client: once its page has loaded, the editor accepts script calls and gets
 * the text, selection and size that were queued before.
 */
public final class EditorWebViewClient extends WebViewClient {
    public final Object owner;

    public EditorWebViewClient(WebViewEditText owner) {
        this.owner = owner;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        View view;
        super.onPageFinished(webView, str);
        WebViewEditText webViewEditText = (WebViewEditText) this.owner;
        // Set before the pending state is applied so the JS bridge starts accepting text
        // and selection events from here on.
        webViewEditText.pageLoaded = true;
        try {
            if (webViewEditText.currentText != null) {
                // Pending text is applied with the pending selection when one was stored,
                // otherwise with the view's current selection. Pending values are cleared
                // afterwards so a later page load does not apply them again.
                webViewEditText.replaceText(webViewEditText.currentText, webViewEditText.pendingSelectionStart != null ? ((WebViewEditText) this.owner).pendingSelectionStart.intValue() : webViewEditText.getSelectionStart(), webViewEditText.pendingSelectionEnd != null ? ((WebViewEditText) this.owner).pendingSelectionEnd.intValue() : webViewEditText.getSelectionEnd(), new HidePlaceholderAction((WebViewEditText) this.owner, 0));
                ((WebViewEditText) this.owner).pendingSelectionStart = null;
                ((WebViewEditText) this.owner).pendingSelectionEnd = null;
            } else if (webViewEditText.pendingSelectionStart == null || webViewEditText.pendingSelectionEnd == null) {
                // No text and no complete pending selection, so just hide the placeholder.
                // If only one of start or end was set, that value is left in place.
                ViewParent parent = webViewEditText.getParent();
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    view = viewGroup.findViewById(R.id.editTextPlaceholder);
                } else {
                    view = null;
                }
                if (view != null) {
                    // 8 is View.GONE.
                    view.setVisibility(View.GONE);
                }
            } else {
                webViewEditText.selectRange(webViewEditText.pendingSelectionStart.intValue(), webViewEditText.pendingSelectionEnd.intValue(), new HidePlaceholderAction((WebViewEditText) this.owner, 1));
                ((WebViewEditText) this.owner).pendingSelectionStart = null;
                ((WebViewEditText) this.owner).pendingSelectionEnd = null;
            }
        } catch (Exception e) {
            // The analytics calls are nested in their own tries so that a failure there
            // still lets the placeholder be hidden and the pending state be reset.
            try {
                try {
                    FirebaseCrashlytics.getInstance().log("WebView\u30ab\u30b9\u30bf\u30e0\u30c6\u30ad\u30b9\u30c8\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            ViewParent placeholderParent = webViewEditText.getParent();
            ViewGroup parentGroup = placeholderParent instanceof ViewGroup ? (ViewGroup) placeholderParent : null;
            if (parentGroup != null) {
                view = parentGroup.findViewById(R.id.editTextPlaceholder);
            } else {
                view = null;
            }
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // Pending state is dropped after a failure so the next page load does not
            // retry the same input.
            webViewEditText.currentText = null;
            webViewEditText.pendingSelectionStart = null;
            webViewEditText.pendingSelectionEnd = null;
        }
        // Applied after the text step and also after a failure; cleared so it is sent only
        // once.
        Number num = webViewEditText.pendingTextSize;
        if (num != null) {
            webViewEditText.evaluateJavascript("setTextSize(" + num.intValue() + ");", null);
            webViewEditText.pendingTextSize = null;
        }
        EditTextJsBridge editTextJsBridge = webViewEditText.bridge;
        if (editTextJsBridge != null) {
            editTextJsBridge.onPageLoaded();
            return;
        }
        return;
    }
}
