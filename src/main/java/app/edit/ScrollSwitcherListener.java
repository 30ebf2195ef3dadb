/*
 * A view-tree scroll listener that forwards every scroll change to EditTextSwitcher.showScrollbar
 * for the switcher it was built with.
 */
package app.edit;

import android.view.ViewTreeObserver;

import com.selsarel.android.readout.widgets.EditTextSwitcher;

public final class ScrollSwitcherListener implements ViewTreeObserver.OnScrollChangedListener {
    public final EditTextSwitcher switcher;

    public ScrollSwitcherListener(EditTextSwitcher editTextSwitcher) {
        this.switcher = editTextSwitcher;
    }

    @Override 
    public final void onScrollChanged() {
        EditTextSwitcher.showScrollbar(this.switcher);
    }
}
