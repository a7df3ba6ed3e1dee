package ads;

import android.app.Activity;

import com.applovin.core.custom.NFAppLovinMax;
import com.nf.ad.AdListener;

/**
 * The game's ads: the ad objects at start, the SDK when init runs.
 */
public class AdMgr {
    public static void setAdListener(AdListener listener) {
        NFAppLovinMax.SetListener(listener);
    }

    public static void init(Activity activity) {
        NFAppLovinMax.InitActivity(activity);
    }

    /**
     * Creates the ad objects; with initSdk, starts the SDK too.
     */
    public static void loadAds(Activity activity, boolean initSdk) {
        NFAppLovinMax.InitActivity(activity, initSdk);
    }
}
