package gd;

import android.os.SystemClock;

public final class l_2 {
    /** The time in milliseconds since boot: a clock for intervals. */
    public static long a() {
        return SystemClock.elapsedRealtime();
    }
}
