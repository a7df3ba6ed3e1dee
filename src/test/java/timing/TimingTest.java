/*
 * Tests TimingReporter and TimingUtil through a callback that turns each call into one line of
 * text, prefixing legacy calls, so each test checks arguments and call order by comparing the
 * list.
 */
package timing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimingTest {
    /**
     * JUnit 4 builds a new instance for each test method, so the list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();
    private final TimingCallback callback = new TimingCallback() {
        @Override
        public void recordLegacy(String name, long duration, long min, long max, TimeUnit unit, long bucketCount) {
            calls.add("legacy " + name + " " + duration + " " + min + " " + max + " " + unit + " " + bucketCount);
        }

        @Override
        public void record(String name, long duration, long min, long max, TimeUnit unit, int bucketCount) {
            calls.add(name + " " + duration + " " + min + " " + max + " " + unit + " " + bucketCount);
        }
    };

    @Test
    public void reportDurationRecordsWholeMillisecondsInTheFixedRange() {
        new TimingReporter(callback).reportDuration("load", 2500, TimeUnit.MICROSECONDS);
        new TimingReporter(callback).reportDuration("start", 3, TimeUnit.SECONDS);

        // 2500 microseconds truncate to 2 ms, and 3 s become 3000 ms; min 1, max 10000 and 50
        // buckets are fixed and do not come from the input.
        assertEquals(List.of("load 2 1 10000 MILLISECONDS 50", "start 3000 1 10000 MILLISECONDS 50"), calls);
    }

    @Test
    public void reportHandsOnToTheLegacyRecord() {
        // All arguments, min 0 included, reach recordLegacy unchanged.
        TimingUtil.report(callback, "draw", 16, 0, 100, TimeUnit.MILLISECONDS, 10);

        assertEquals(List.of("legacy draw 16 0 100 MILLISECONDS 10"), calls);
    }
}
