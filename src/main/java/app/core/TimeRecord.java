/*
 * Pairs a track id with a duration in milliseconds; the second constructor derives both from one
 * fraction: 0.25 gives 900000 ms and id 2500.
 */
package app.core;

public final class TimeRecord {

    public final long durationMillis;
    public final int trackId;

    public TimeRecord(int trackId, long durationMillis) {
        this.trackId = trackId;
        this.durationMillis = durationMillis;
    }

    public TimeRecord(double fraction) {
        this.durationMillis = (long) (3600000 * fraction);
        this.trackId = (int) (fraction * 10000);
    }
}
