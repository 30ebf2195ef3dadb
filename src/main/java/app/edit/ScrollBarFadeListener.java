/*
 * An Animator listener for the draggable scroll bar's fade. When the fade ends or is cancelled, it
 * hides the bar with GONE and resets its alpha to 1, so the bar appears fully opaque the next time
 * it is shown.
 */
package app.edit;

import android.animation.Animator;

import com.selsarel.android.readout.widgets.DraggableScrollBarView;

public final class ScrollBarFadeListener implements Animator.AnimatorListener {
    public final DraggableScrollBarView scrollBar;

    public ScrollBarFadeListener(DraggableScrollBarView draggableScrollBarView) {
        this.scrollBar = draggableScrollBarView;
    }

    @Override 
    public final void onAnimationCancel(Animator animation) {
        this.scrollBar.setVisibility(8);
        this.scrollBar.setAlpha(1.0f);
    }

    @Override 
    public final void onAnimationEnd(Animator animation) {
        this.scrollBar.setVisibility(8);
        this.scrollBar.setAlpha(1.0f);
    }

    /**
     * Repeat and start need no handling.
     */
    @Override 
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override 
    public final void onAnimationStart(Animator animation) {
    }
}
