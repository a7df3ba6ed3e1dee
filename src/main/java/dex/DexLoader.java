package dex;

import android.app.Application;
import android.util.Log;

/**
 * Multidex install. From API 21 on the runtime loads every dex file itself.
 */
public class DexLoader {
    public static void install(Application application) {
        Log.i("DexLoader", "multidex: nothing to load on API 21+ (" + application.getPackageName() + ")");
    }
}
