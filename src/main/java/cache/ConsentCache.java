package cache;

/** The device check's result, kept for the rest of the process (null until it is known). */
public final class ConsentCache {
    public static Boolean cachedConsent;
}
