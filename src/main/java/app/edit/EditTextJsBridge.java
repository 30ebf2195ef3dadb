package app.edit;

import android.webkit.JavascriptInterface;

import kotlin.jvm.functions.Function1;
import tasks.TextUpdateTask;

import com.selsarel.android.readout.widgets.WebViewEditText;

public final class EditTextJsBridge {

    public final WebViewEditText editText;
    public final WebViewEditText customEditText;

    public EditTextJsBridge(WebViewEditText editText, WebViewEditText customEditText) {
        this.editText = editText;
        this.customEditText = customEditText;
    }

    @JavascriptInterface
    public final void onGetText(String str) {
        WebViewEditText webViewEditText = this.editText;
        // Posted to mainHandler so the text update runs on the main thread.
        webViewEditText.mainHandler.post(new TextUpdateTask(webViewEditText, str, 13));
    }

    @JavascriptInterface
    public final void onPageLoaded() {
    }

    @JavascriptInterface
    public final void onTextChanged(String str) {
        // Text changes reported before the page finishes loading are dropped.
        if (this.editText.pageLoaded) {
            Function1 doAfterTextChangedCallback = this.editText.getDoAfterTextChangedCallback();
            if (doAfterTextChangedCallback != null) {
                doAfterTextChangedCallback.invoke(str);
                return;
            }
            return;
        }
    }

    @JavascriptInterface
    public final void onTextSelected(int i, int i2) {
        // Selection reports are dropped while isSettingText is set or before load. Accepted ones
        // go to customEditText.
        if (!this.editText.isSettingText && this.editText.pageLoaded) {
            this.customEditText.updateSelection2(i, i2);
        }
    }
}
