/*
 * Wraps android.util.Log in static helpers. log joins its parts with no separator and writes them
 * at info level. print uses the fixed tag nf_common_lib, and toJson hands off to JsonUtil.
 */
package common;

import android.util.Log;

import json.JsonUtil;

/**
 * The pay library's log.
 */
public class Logger {
    /**
     * Debug logging is on when the tag nf_debug is loggable at DEBUG.
     */
    public static boolean isDebug() {
        // False unless the tag's level is raised, for example with adb shell setprop
        // log.tag.nf_debug DEBUG.
        return Log.isLoggable("nf_debug", Log.DEBUG);
    }

    public static void log(String tag, String... parts) {
        Log.i(tag, String.join("", parts));
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    public static void exception(String tag, Exception e) {
        Log.e(tag, e.getMessage(), e);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void print(String msg) {
        Log.i("nf_common_lib", msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
