package ad;

import android.util.Log;

/**
 * Runs a named start-up step and logs how long it took.
 */
public final class StepTimer {
    public static void run(String name, Runnable step) {
        long start = System.currentTimeMillis();
        step.run();
        Log.i("nf_ad_lib", name + " took " + (System.currentTimeMillis() - start) + " ms");
    }
}
