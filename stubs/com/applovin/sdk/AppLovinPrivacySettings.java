/*
 * Stand-in for the AppLovin MAX SDK: loads answer on the main looper, no network.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean consent, Context context) {
        Log.i("AppLovinSdk", "user consent " + consent);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        Log.i("AppLovinSdk", "do not sell " + doNotSell);
    }
}
