package com.nf.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.nf.model.NFParamAd;

import gd.AdLog;

/**
 * One ad unit of a type. mAdStatus: 1 show requested, 2 shown, 3 closed. Its loads and their
 * results are reported to the library's listener: STATUS_LOADED, STATUS_LOAD_FAILED.
 */
public abstract class AdInterface {
    public static final int STATUS_LOADED = 4;
    public static final int STATUS_LOAD_FAILED = 5;
    /** The time between two shows of a full-screen ad. */
    public static final long SHOW_COOLDOWN_MILLIS = 30000L;
    /** The longest wait before a failed unit loads again. */
    public static final long MAX_RETRY_MILLIS = 64000L;

    public Activity mActivity;
    public NFParamAd mParamAd;
    public int mType;
    public String mPlaceId = "";
    /** The key of this object in its library. */
    public String mMapKey;
    /** 2: initialised on its first show instead of when the SDK starts. */
    public int AutoInit = 1;
    protected boolean mIsInit;
    protected boolean mIsLoaded;
    protected boolean mIsLoading;
    protected int mAdStatus;
    protected long mShowTime;
    AdBase mAdBase;
    private int mFailCount;
    private long mLoadStart;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoadTask = () -> {
        if (!mIsLoading) {
            loadAd();
        }
    };

    public AdInterface(Activity activity, NFParamAd paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract boolean isReady(int type, String placeId);

    public abstract void showAd(String placeId);

    public boolean isReady() {
        return isReady(mType, mPlaceId);
    }

    public void showAd(AdParam param) {
        showAd(param.mCpPlaceId);
    }

    protected void showAd() {
    }

    public void closeAd() {
    }

    public String GetAdUnitId() {
        return mParamAd.Value;
    }

    /**
     * Loads again after the delay; with 0 or less, at once, or after a wait that doubles with each
     * failed load in a row (1 s, 2 s, ... up to MAX_RETRY_MILLIS).
     */
    public void TryLoadAd(long delayMillis) {
        long wait = delayMillis;
        if (delayMillis <= 0) {
            wait = mFailCount == 0 ? 0 : Math.min(1000L << Math.min(mFailCount - 1, 16), MAX_RETRY_MILLIS);
        }
        mHandler.removeCallbacks(mLoadTask);
        mHandler.postDelayed(mLoadTask, wait);
    }

    /** Whether the ad is on screen. */
    protected boolean CheckShowEdStatus() {
        return mAdStatus == 2;
    }

    /** Whether the user is new and so sees no ads; no ad-free start is configured here. */
    protected boolean checkNewUser() {
        return false;
    }

    /** Whether the cooldown since the last show has passed. */
    protected boolean checkCd() {
        return mShowTime == 0 || SystemClock.elapsedRealtime() - mShowTime >= SHOW_COOLDOWN_MILLIS;
    }

    protected void onLoad() {
        mIsLoading = true;
    }

    protected void onLoadBefore() {
        mLoadStart = SystemClock.elapsedRealtime();
    }

    protected void onAdSdkLoaded(String networkName) {
        mIsLoading = false;
        mIsLoaded = true;
        mFailCount = 0;
        log("loaded from " + networkName + " in " + (SystemClock.elapsedRealtime() - mLoadStart) + " ms");
        report(STATUS_LOADED, "", "");
    }

    protected void onAdSdkLoadFailed(String errorCode, String errorMessage) {
        mIsLoading = false;
        mIsLoaded = false;
        mFailCount++;
        report(STATUS_LOAD_FAILED, errorCode, errorMessage);
    }

    protected void onAdShow() {
        log("show " + mPlaceId);
    }

    protected void onAdShowReady() {
        log("showing " + mPlaceId);
    }

    protected void onAdClose() {
        log("close " + mPlaceId);
    }

    protected void onAdSdkImpression(String networkName, double value) {
        log("impression " + networkName + " " + value);
    }

    protected void onSdkImpressionFailed(String networkName, String errorCode, String errorMessage) {
        mAdStatus = 3;
        log("display failed " + errorCode + " " + errorMessage);
    }

    protected void onAdSdkClose(String networkName) {
        mAdStatus = 3;
        log("closed");
    }

    protected void onAdSdkClick(String networkName) {
        log("clicked");
    }

    protected void onAdSdkRevenue(String networkName, double revenue) {
        log("revenue " + networkName + " " + revenue);
    }

    protected void onAdSdkRewarded(String networkName) {
        log("rewarded");
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mLoadTask);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    private void log(String msg) {
        Log.d("nf_ad_lib", AdLog.typeName(mType) + " " + msg);
    }

    private void report(int status, String errorCode, String errorMessage) {
        AdListener listener = mAdBase == null ? null : mAdBase.getListener();
        if (listener == null) {
            return;
        }
        AdInfo adInfo = AdInfo.Create();
        adInfo.mType = mType;
        adInfo.mStatus = status;
        adInfo.mPlaceId = mPlaceId;
        adInfo.adUnitId = GetAdUnitId();
        adInfo.mErrorCode = errorCode;
        adInfo.mErrorMessage = errorMessage;
        adInfo.mIsReady = mIsLoaded;
        listener.AdStatusListen(adInfo);
        AdInfo.Recycle(adInfo);
    }
}
