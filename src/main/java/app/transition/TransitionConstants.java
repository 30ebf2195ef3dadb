/*
 * One shared KindAction per kind from two to six, kept in static final fields and reused.
 */
package app.transition;

import support.KindAction;

public interface TransitionConstants {
    public static final KindAction KIND_TWO = new KindAction(2);
    public static final KindAction KIND_THREE = new KindAction(3);
    public static final KindAction KIND_FOUR = new KindAction(4);
    public static final KindAction KIND_FIVE = new KindAction(5);
    public static final KindAction KIND_SIX = new KindAction(6);
}
