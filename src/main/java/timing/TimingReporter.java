/*
 * Wraps a TimingCallback and reports each duration through record in milliseconds, with fixed
 * bounds of 1 to 10000 ms and 50 buckets.
 */
package timing;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * A logging facade for reporting timing statistics.
 */
public class TimingReporter {

    @NonNull
    private final TimingCallback listener;

    public TimingReporter(@NonNull TimingCallback listener) {
        this.listener = listener;
    }

    public void reportDuration(@NonNull String timerName, long duration, @NonNull TimeUnit unit) {
        // toMillis truncates: 3 seconds becomes 3000, and 999 microseconds becomes 0.
        listener.record(timerName,
                unit.toMillis(duration),
                1L, 10000L, TimeUnit.MILLISECONDS, 50);
    }

}
