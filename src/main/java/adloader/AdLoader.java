/*
 * Passes an ad load request and its SDK-start flag straight on to AdMgr.
 */
package adloader;

import android.app.Activity;

import ads.AdMgr;

public class AdLoader {
    public static void loadAds(Activity activity, boolean initSdk) {
        AdMgr.loadAds(activity, initSdk);
    }
}
