package com.nf.ad;

/**
 * Receives the ad library's events. Status changes and rewards must be handled; the others are
 * optional.
 */
public abstract class AdListener {
    public abstract void AdStatusListen(AdInfo adInfo);

    public abstract void OnVideoAdReward(AdInfo adInfo);

    /** A paid event (status 17). */
    public void onAdRevenueListen(AdInfo adInfo) {
    }

    /** An impression (status 18). */
    public void onAdImpressionListen(AdInfo adInfo) {
    }

    public void InitStartSdk() {
    }

    public void InitSdkFinish() {
    }
}
