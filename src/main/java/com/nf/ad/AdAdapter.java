package com.nf.ad;

import android.app.Activity;

import kc.BidCallback;

/**
 * A bidding adapter that a load asks before the mediation load.
 */
public interface AdAdapter {
    void Init(Activity activity, String appId);

    void LoadBanner(String unitId, BidCallback callback);

    void LoadInterstitial(String unitId, BidCallback callback);
}
