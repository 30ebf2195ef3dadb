package app.transition;

/** Tap counters, logged with each tap for debugging. */
public final class ClickCounter {
    public static int count;
    public static int buttonCount;
    public static int tapCount;
}
