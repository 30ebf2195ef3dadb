/*
 * Receives callbacks from page script in a WebView and forwards them to two WebViewEditText
 * widgets: reported text goes to the first widget and selection ranges to the second. Text-change
 * and selection callbacks are ignored until the first widget's pageLoaded flag is set.
 */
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
    public final void onGetText(String reportedText) {
        WebViewEditText webViewEditText = this.editText;
        // Methods marked @JavascriptInterface run on a WebView background thread, so the update is
        // posted to the widget's main handler and applied there.
        webViewEditText.mainHandler.post(new TextUpdateTask(webViewEditText, reportedText, 13));
    }

    @JavascriptInterface
    public final void onPageLoaded() {
    }

    @JavascriptInterface
    public final void onTextChanged(String reportedText) {
        // Changes reported before page load are dropped, and so are changes with no registered
        // callback.
        if (this.editText.pageLoaded) {
            Function1 doAfterTextChangedCallback = this.editText.getDoAfterTextChangedCallback();
            if (doAfterTextChangedCallback != null) {
                doAfterTextChangedCallback.invoke(reportedText);
                return;
            }
            return;
        }
    }

    @JavascriptInterface
    public final void onTextSelected(int selStart, int selEnd) {
        // Selection reports are also skipped while the widget is setting text itself.
        if (!this.editText.isSettingText && this.editText.pageLoaded) {
            this.customEditText.applySelection(selStart, selEnd);
        }
    }
}
