/*
 * Mutable record that holds an animator together with a name, transition values, transition, view
 * and window id.
 */
package app.transition;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public final class TransitionInfo {
    public Animator animator;
    public String name;
    public TransitionValues set;
    public Transition transition;
    public View view;
    public WindowId windowId;
}
