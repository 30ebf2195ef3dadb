package interpolator;

import android.view.animation.Interpolator;

/**
 * Maps input in [0, 1] onto a table of equally spaced progress samples.
 */
public abstract class LookupInterpolator implements Interpolator {
    public final float[] table;
    public final float step;

    /**
     * Initializes a LookupInterpolator, where {@code table} contains progress values where:
     *  - 0f => start
     *  - 1f => end
     *
     * For value of {@code input} between two progress values, the {@link Interpolator#getInterpolation(float)}
     * will return a linear interpolation between the two.
     *
     * @param startEndVal the progress values for equal spacing between start and end
     */
    public LookupInterpolator(float[] startEndVal) {
        table = startEndVal;
        // A table of n entries gives n - 1 equal segments; five entries give a step of 0.25.
        step = 1f / (table.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        // Input outside (0, 1) returns exactly 0 or 1, whatever the table's end entries hold.
        if (input >= 1f) {
            return 1f;
        } else if (input <= 0f) {
            return 0f;
        }
        // The index is capped at length - 2 so that startIndex + 1 stays in range. With five
        // entries, input 0.6 gives index 2 and fraction (0.6 - 0.5) / 0.25 = 0.4.
        int startIndex = Math.min((int) (input * (table.length - 1)), table.length - 2);
        return lerp(
                table[startIndex + 1],
                table[startIndex],
                (input - (startIndex * step)) / step,
                table[startIndex]);
    }

    /** start + fraction * (end - start): the value a fraction of the way from start to end. */
    private static float lerp(float end, float start, float fraction, float base) {
        return base + fraction * (end - start);
    }
}
