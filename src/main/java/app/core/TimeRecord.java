package app.core;

import com.google.android.gms.internal.ads.zzadd;
import com.google.android.gms.internal.ads.zzek;

import java.io.IOException;

public final class TimeRecord {

    public final long durationMillis;
    public final int trackId;

    public TimeRecord(int trackId, long durationMillis) {
        this.trackId = trackId;
        this.durationMillis = durationMillis;
    }

    public TimeRecord(double d) {
        // 3600000 ms per hour, so 1.5 gives 5,400,000 ms; trackId keeps four decimal places, so
        // 1.5 gives 15000.
        this.durationMillis = (long) (3600000 * d);
        this.trackId = (int) (d * 10000);
    }

    /** Peeks an 8-byte header: an int followed by an unsigned int. */
    public static TimeRecord readHeader(zzadd input, zzek scratch) throws IOException {
        input.zzh(scratch.zzN(), 0, 8);
        scratch.zzL(0);
        int zzg = scratch.zzg();
        long zzs = scratch.zzs();
        return new TimeRecord(zzg, zzs);
    }
}
