/*
 * Receives duration samples together with a histogram range and bucket count. recordLegacy, which
 * is deprecated, differs from record only in taking the bucket count as a long.
 */
package timing;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * The API for recording durations for performance reporting purposes.
 */
public interface TimingCallback {

    @Deprecated
    void recordLegacy(@NonNull String name, long duration, long min, long max, @NonNull TimeUnit unit,
                      long bucketCount);

    void record(@NonNull String name, long duration, long min, long max, @NonNull TimeUnit unit,
                int bucketCount);
}
