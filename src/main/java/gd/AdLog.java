package gd;

import android.util.Log;

/**
 * The ad library's log: debug and warn log the pieces joined.
 */
public final class AdLog {
    /** Whether debug logging is on: the tag nf_debug is loggable at DEBUG. */
    public static boolean isDebug() {
        return Log.isLoggable("nf_debug", Log.DEBUG);
    }

    /** Whether the system property prop is "true". */
    public static boolean isPropertyTrue(String prop) {
        return Boolean.parseBoolean(System.getProperty(prop));
    }

    /** The name of an ad type. */
    public static String typeName(int type) {
        switch (type) {
            case 1: return "BannerTop";
            case 2: return "Banner";
            case 3: return "Interstitial";
            case 4: return "Reward";
            case 5: return "Native";
            case 7: return "Splash";
            case 8: return "NativeBanner";
            case 9: return "NativeBannerTop";
            case 14: return "InterstitialGraphic";
            default: return "Type" + type;
        }
    }

    public static void debug(String tag, String... parts) {
        Log.d(tag, String.join("", parts));
    }

    public static void warn(String tag, String... parts) {
        Log.w(tag, String.join("", parts));
    }

    public static void exception(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
