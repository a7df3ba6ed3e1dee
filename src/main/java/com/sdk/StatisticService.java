/*
 * Lazily creates one instance that, once Init runs, receives analytics events from the event
 * manager and is registered as nf_statistic_lib. It writes each event and each ad revenue report
 * to the log.
 */
package com.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.nf.ad.AdInfo;

import analytics.AnalyticsPlatform;
import pc.LibServices;
import sdk.SdkManager;

/**
 * Receives the analytics events and the ad revenue once Init has run. No analytics SDK is
 * packaged here: it logs them.
 */
public class StatisticService implements SdkManager.EventManager.Receiver, LibServices.Analytics {
    static final String TAG = "StatisticService";
    private static StatisticService instance;

    public static StatisticService getInstance() {
        if (instance == null) {
            instance = new StatisticService();
        }
        return instance;
    }

    public void Init(Activity activity) {
        // Both registrations happen only here. Init must run before this object can be looked up
        // by name or is added as a receiver.
        SdkManager.getEventManager().register(this);
        SdkManager.getServiceRegistry().register("nf_statistic_lib", this);
        Log.i(TAG, "Init " + activity.getPackageName());
    }

    @Override
    public void onEvent(AnalyticsPlatform platform, String method, String event, Bundle data) {
        Log.i(TAG, platform + " " + method + " " + event + " " + data);
    }

    /** Ad revenue. */
    @Override
    public void onAdRevenue(AdInfo adInfo) {
        Log.i(TAG, "ad revenue " + adInfo.mRevenue + " " + adInfo.mFormat + " " + adInfo.mNetWorkId);
    }
}
