/*
 * Looks up libraries by name in sdk.SdkManager's service registry and casts them to the ad or
 * purchase type. getHost casts the Cocos2dx context to GameBaseActivity.
 */
package core;

import com.nf.ad.base.AdSimpleBase;
import com.wogame.base.GameBaseActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

import purchase.PurchaseCore;

/**
 * The game's view of the libraries registered by name.
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * The activity that hosts the game.
     */
    public static GameBaseActivity getHost() {
        return (GameBaseActivity) Cocos2dxActivity.getContext();
    }

    public AdSimpleBase getAdLib(String name) {
        // The cast passes a null result through, but a service of another type throws
        // ClassCastException.
        return (AdSimpleBase) sdk.SdkManager.getServiceRegistry().getService(name);
    }

    public PurchaseCore getPurchaseCore() {
        return (PurchaseCore) sdk.SdkManager.getServiceRegistry().getService("nf_google_pay_lib");
    }
}
