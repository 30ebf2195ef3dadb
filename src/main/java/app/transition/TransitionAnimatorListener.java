/*
 * Keeps the owning Transition's runningAnimators in step with each animator: it adds the animator
 * on start, and on end removes it from that list and from the CompactMap.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import collection.CompactMap;

public final class TransitionAnimatorListener extends AnimatorListenerAdapter {
    public final Object animators;
    public final Object owner;

    /**
     * owner must be a Transition, or both callbacks fail on the cast.
     */
    public TransitionAnimatorListener(Object owner, CompactMap map) {
        this.owner = owner;
        this.animators = map;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        CompactMap map = (CompactMap) this.animators;
        map.remove(animator);
        ((Transition) this.owner).runningAnimators.remove(animator);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        ((Transition) this.owner).runningAnimators.add(animator);
    }
}
