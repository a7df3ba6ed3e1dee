package com.nf.ad;

import java.util.ArrayDeque;

/**
 * One ad event for the listener. Taken with Create and given back with Recycle, after which it
 * must not be touched.
 */
public class AdInfo {
    private static final ArrayDeque<AdInfo> pool = new ArrayDeque<>();

    public int mType;
    public int mStatus;
    public String mPlaceId = "";
    public String adUnitId = "";
    public String mErrorCode = "";
    public String mErrorMessage = "";
    public String mAdPlatform = "";
    public boolean mIsReady;
    public String mNetWorkId = "";
    public double mRevenue;
    public String mFormat = "";
    public String ecpm = "";

    public static AdInfo Create() {
        AdInfo adInfo = pool.poll();
        return adInfo != null ? adInfo : new AdInfo();
    }

    public static void Recycle(AdInfo adInfo) {
        pool.push(adInfo.reset());
    }

    private AdInfo reset() {
        mType = 0;
        mStatus = 0;
        mPlaceId = adUnitId = mErrorCode = mErrorMessage = mAdPlatform = mNetWorkId = mFormat = ecpm = "";
        mIsReady = false;
        mRevenue = 0;
        return this;
    }
}
