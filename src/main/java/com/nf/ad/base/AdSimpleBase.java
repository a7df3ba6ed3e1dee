package com.nf.ad.base;

/**
 * What the game asks of an ad library: check, show and close an ad type, and the activity's
 * lifecycle.
 */
public abstract class AdSimpleBase {
    public abstract boolean checkAD(int type, String placeId);

    public abstract void closeAd(int type);

    public abstract void showAd(int type, String placeId);

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
