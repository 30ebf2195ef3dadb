/*
 * Keeps overlayView in overlayParent's overlay while an animation runs, and tags sourceView with
 * it under save_overlay_view. A reversed start adds the view and the tag. A forward end, a plain
 * end, or a cancel while still active removes both through removeOverlayView. Pause takes the view
 * out of the overlay but keeps the tag. Resume puts it back only if it has no parent, and
 * otherwise cancels through manager. onDetach unregisters this listener from the transition.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selsarel.android.readout.R;

public final class TransitionOverlayListener extends AnimatorListenerAdapter implements TransitionListener {
    public final TransitionManager manager;
    public final ViewGroup overlayParent;
    public final View overlayView;
    public final View sourceView;
    /**
     * Set on a reversed start and cleared by removeOverlayView; onCancel removes the view only
     * while this is true.
     */
    public boolean active = true;

    public TransitionOverlayListener(TransitionManager manager, ViewGroup overlayParent, View overlayView, View sourceView) {
        this.manager = manager;
        this.overlayParent = overlayParent;
        this.overlayView = overlayView;
        this.sourceView = sourceView;
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {
        if (!isReverse) return;
        View view = this.overlayView;
        this.sourceView.setTag(R.id.save_overlay_view, view);
        this.overlayParent.getOverlay().add(view);
        this.active = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        if (isReverse) return;
        removeOverlayView();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        removeOverlayView();
    }

    @Override
    public final void onAnimationPause(Animator animator) {
        this.overlayParent.getOverlay().remove(this.overlayView);
    }

    @Override
    public final void onAnimationResume(Animator animator) {
        View view = this.overlayView;
        // A view that already has a parent is not added again; manager.cancel() runs instead.
        if (view.getParent() == null) {
            this.overlayParent.getOverlay().add(view);
        } else {
            this.manager.cancel();
        }
    }

    @Override
    public final void onCancel(Transition transition) {
        if (this.active) {
            removeOverlayView();
        }
    }

    @Override
    public final void onDetach(Transition transition) {
        transition.removeListener(this);
    }

    @Override
    public final void onEndTransition(Transition transition) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResume() {
    }

    public final void removeOverlayView() {
        this.sourceView.setTag(R.id.save_overlay_view, null);
        this.overlayParent.getOverlay().remove(this.overlayView);
        this.active = false;
    }
}
