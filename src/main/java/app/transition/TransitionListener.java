/*
 * Transition callback contract; onEnd forwards to onEndTransition by default, so implementers only
 * supply the latter.
 */
package app.transition;

import androidx.transition.Transition;

public interface TransitionListener {
    void onCancel(Transition transition);

    void onDetach(Transition transition);

    default void onEnd(Transition transition) {
        onEndTransition(transition);
    }

    void onEndTransition(Transition transition);

    void onResume();

    void onStart();
}
