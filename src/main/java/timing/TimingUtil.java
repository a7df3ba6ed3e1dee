/*
 * Static helper that passes a timing sample straight to a callback's deprecated recordLegacy,
 * widening the int bucket count to long.
 */
package timing;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public final class TimingUtil {

    public static void report(
            TimingCallback listener,
            @NonNull String timerName,
            long duration,
            long min,
            long max,
            @NonNull TimeUnit units,
            int bucketCount) {
        //noinspection deprecation
        listener.recordLegacy(timerName, duration, min, max, units, bucketCount);
    }
}
