package com.nf.ad;

import android.app.Activity;

import kc.a_2;

/**
 * A bidding adapter that a load asks before the mediation load.
 */
public interface AdAdapter {
    void Init(Activity activity, String appId);

    void LoadBanner(String unitId, a_2 callback);

    void LoadInterstitial(String unitId, a_2 callback);
}
