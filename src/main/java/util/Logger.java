/*
 * Logs under a caller's tag: messages at info, exceptions at error with their stack.
 */
package util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, Exception e) {
        Log.e(tag, e.getMessage(), e);
    }
}
