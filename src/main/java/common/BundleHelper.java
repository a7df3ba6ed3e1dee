package common;

import android.os.Bundle;

public class BundleHelper {
    /**
     * Empties a message's bundle once it has been handled.
     */
    public static void release(Bundle bundle) {
        bundle.clear();
    }
}
