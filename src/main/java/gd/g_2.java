package gd;

import android.os.Bundle;
import android.util.Log;

import com.nf.ad.AdInfo;

import json.JsonUtil;

/**
 * The ad library's log: f to i log at DEBUG, E to K at WARN, each the pieces joined; q an
 * exception, r an error. The other letters turn values into text for it.
 */
public final class g_2 {
    /** Whether debug logging is on: the tag nf_debug is loggable at DEBUG. */
    public static boolean a() {
        return Log.isLoggable("nf_debug", Log.DEBUG);
    }

    /** Whether the system property prop is "true". */
    public static boolean b(String prop) {
        return Boolean.parseBoolean(System.getProperty(prop));
    }

    /** The name of an ad type. */
    public static String d(int type) {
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

    public static void f(String tag, String... parts) {
        Log.d(tag, String.join("", parts));
    }

    public static void g(String tag, String... parts) {
        f(tag, parts);
    }

    public static void h(String tag, String... parts) {
        f(tag, parts);
    }

    public static void i(String tag, String... parts) {
        f(tag, parts);
    }

    public static void E(String tag, String... parts) {
        Log.w(tag, String.join("", parts));
    }

    public static void F(String tag, String... parts) {
        E(tag, parts);
    }

    public static void G(String tag, String... parts) {
        E(tag, parts);
    }

    public static void H(String tag, String... parts) {
        E(tag, parts);
    }

    public static void I(String tag, String... parts) {
        E(tag, parts);
    }

    public static void J(String tag, String... parts) {
        E(tag, parts);
    }

    public static void K(String tag, String... parts) {
        E(tag, parts);
    }

    public static void q(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void r(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String v(int value) {
        return String.valueOf(value);
    }

    public static String w(long value) {
        return String.valueOf(value);
    }

    public static String x(Bundle bundle) {
        return String.valueOf(bundle);
    }

    public static String y(AdInfo adInfo) {
        return JsonUtil.toJson(adInfo);
    }

    public static String A(Object value) {
        return String.valueOf(value);
    }
}
