/*
 * Writes the game's messages under the tag GameLog: log at info level, logData at debug.
 */
package log;

import android.util.Log;

/**
 * The game's own log.
 */
public class Logger {
    static final String TAG = "GameLog";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logData(String data) {
        Log.d(TAG, data);
    }
}
