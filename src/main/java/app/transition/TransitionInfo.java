package app.transition;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

/**
 * Plain holder tying one animator to its transition, view, window and name.
 */
public final class TransitionInfo {
    public Animator animator;
    public String name;
    public TransitionProperties set;
    public Transition transition;
    public View view;
    public WindowId windowId;
}
