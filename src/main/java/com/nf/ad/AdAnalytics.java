/*
 * Logs when the ad SDK starts and how long it took to succeed, prefixed with the platform name
 * that SetPlatform should set beforehand.
 */
package com.nf.ad;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs the ad SDK's start and how long it took.
 */
public class AdAnalytics {
    private static String platform = "";
    private static long initStart;

    public static void SetPlatform(String name) {
        platform = name;
    }

    public static void AnaInit() {
        initStart = SystemClock.elapsedRealtime();
        Log.i("nf_ad_lib", platform + " sdk init start");
    }

    /**
     * If AnaInit never ran, initStart is 0 and the logged time is the device uptime.
     */
    public static void AnaInitSuccess() {
        Log.i("nf_ad_lib", platform + " sdk init success in " + (SystemClock.elapsedRealtime() - initStart) + " ms");
    }
}
