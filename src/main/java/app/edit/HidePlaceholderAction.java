/*
 * A no-argument callback that hides the placeholder view placed beside a WebViewEditText. The
 * placeholder is looked up by id in the widget's direct parent, so nothing is hidden if that
 * parent is not a ViewGroup or does not contain the view. Mode 0 also clears the widget's
 * currentText.
 */
package app.edit;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.widgets.WebViewEditText;

public final class HidePlaceholderAction implements kotlin.jvm.functions.Function0 {
    /**
     * 0 hides the placeholder and clears currentText; any other value only hides the placeholder.
     */
    public final int mode;
    public final WebViewEditText webView;

    public HidePlaceholderAction(WebViewEditText webViewEditText, int mode) {
        this.mode = mode;
        this.webView = webViewEditText;
    }

    @Override
    public final Object invoke() {
        Object unit = kotlin.Unit.INSTANCE;
        ViewGroup parent = null;
        WebViewEditText webViewEditText = this.webView;
        switch (this.mode) {
            case 0:
                ViewParent parent2 = webViewEditText.getParent();
                // getParent may return null or a parent that is not a ViewGroup. Both leave parent
                // null and skip the lookup.
                if (parent2 instanceof ViewGroup) {
                    parent = (ViewGroup)parent2;
                }
                if (parent != null) {
                    View placeholder = parent.findViewById(R.id.editTextPlaceholder);
                    if (placeholder != null) {
                        // GONE rather than INVISIBLE, so the placeholder no longer takes layout
                        // space.
                        placeholder.setVisibility(View.GONE);
                    }
                }

                // This runs even when no placeholder was found.
                webViewEditText.currentText = null;
                break;
            default:
                ViewParent parent1 = webViewEditText.getParent();
                if (parent1 instanceof ViewGroup) {
                    parent = (ViewGroup)parent1;
                }
                if (parent != null) {
                    View placeholder = parent.findViewById(R.id.editTextPlaceholder);
                    if (placeholder != null) {
                        placeholder.setVisibility(View.GONE);
                    }
                }
        }
        return unit;
    }
}
