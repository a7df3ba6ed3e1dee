/*
 * Static helpers that log under a caller's tag. debug and warning join their parts with no
 * separator, and error logs a null message as the text null.
 */
package logging;

import android.util.Log;

public class Logger {
    public static void exception(String tag, Exception e) {
        Log.e(tag, e.getMessage(), e);
    }

    public static void debug(String tag, String... parts) {
        Log.d(tag, String.join("", parts));
    }

    public static void warning(String tag, String... parts) {
        Log.w(tag, String.join("", parts));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
