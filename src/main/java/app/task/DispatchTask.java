/*
 * A Runnable that performs one of several small actions, chosen by kind, on target; target is cast
 * to the type that action expects.
 */
package app.task;

import android.view.View;

import cancellation.CancelSignal;

import java.util.ArrayList;

public final class DispatchTask implements Runnable {
    // Selects which of the merged tasks this instance runs
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 0 and 1 expect a TransitionRecord, 2 a DialogScreen, 3 a ScreenManager, and any
        // other value an ArrayList; a target of the wrong type fails with ClassCastException.
        switch (kind) {
            default: {
                TransitionCoordinator.setVisibility(4, (ArrayList) target);
                return;
            }
            case 1: {
                TransitionRecord record = (TransitionRecord) target;
                record.container.endViewTransition((View) record.subject);
                ((AnimationEffect) record.callback).complete();
                return;
            }
            case 2: {
                DialogScreen dialogScreen = (DialogScreen) target;
                dialogScreen.dismissListener.onDismiss(dialogScreen.dialog);
                return;
            }
            case 0: {
                TransitionRecord record = (TransitionRecord) target;
                Screen screen = (Screen) record.subject;
                AnimationState animationState = screen.animationState;
                // Acts only while the screen still has a pending animation, so a second run, or an
                // animation that was already cleared, does nothing.
                if ((animationState == null ? null : animationState.pendingAnimation) == null) return;
                // Cleared before onComplete runs, so the callback already sees no pending
                // animation.
                screen.ensureAnimationState().pendingAnimation = null;
                ((TransitionCallback) record.callback).onComplete((Screen) record.subject, (CancelSignal) record.signal);
                return;
            }
            // Kind 3 leaves the switch and reaches executePending below.
            case 3:
        }
        ((ScreenManager) target).executePending(true);
    }

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
