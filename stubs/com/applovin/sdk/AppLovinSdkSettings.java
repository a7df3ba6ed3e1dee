/*
 * Stand-in for the AppLovin MAX SDK: loads answer on the main looper, no network.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }

    public void setVerboseLogging(boolean verbose) {
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
    }
}
