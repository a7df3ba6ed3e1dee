/*
 * Sends Java results to the game's JS. The two-argument form goes through JniService. The
 * three-argument form evaluates object.fun(`data`) on the GL thread, and only logs an error until
 * Init supplies an activity. Ad events are joined into ##-separated strings. Pause and resume go
 * to the ad library registered as nf_ad_lib.
 */
package com.wogame.service;

import android.app.Activity;
import android.util.Log;

import com.nf.ad.base.AdSimpleBase;

import core.SdkManager;

import org.cocos2dx.javascript.service.JniService;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Sends the Java side's results to the game's JS.
 */
public class JavaToJsService {
    private static JavaToJsService instance;
    private Activity mActivity;

    public static JavaToJsService getInstance() {
        if (instance == null) {
            instance = new JavaToJsService();
        }
        return instance;
    }

    public void Init(Activity activity) {
        mActivity = activity;
    }

    /**
     * Calls PlatformMgr.fun with the data, as JniService does.
     */
    public void JniJavaToJs(String fun, String data) {
        JniService.getInstance().JniJavaToJs(fun, data);
    }

    /**
     * Evaluates object.fun(`data`); on the GL thread, the data escaped as JniService escapes it.
     */
    public void JniJavaToJs(String object, String fun, String data) {
        if (mActivity == null) {
            Log.e("JavaToJsService", "JniJavaToJs: no activity for " + object + "." + fun);
            return;
        }
        Cocos2dxHelper.runOnGLThread(() -> {
            // Escapes backslashes first so the backslashes added next are not doubled. Backtick
            // and dollar are then escaped so the text stays literal inside the JS template string;
            // for example, a`b${x} becomes a\`b\${x}.
            String escaped = data == null ? null
                    : data.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
            Cocos2dxJavascriptJavaBridge.evalString(String.format("%s.%s(`%s`);", object, fun, escaped));
        });
    }

    public void SendSkuDetails(String skuDetails) {
        JniJavaToJs("SendSkuDetails", skuDetails);
    }

    public void AdStatusListen(int type, int status, String placeId, String adUnitId, String errorCode, String errorMessage) {
        // Joins six fields with ##. For example, type 3, status 4, place home, unit id1 and empty
        // errors give 3##4##home##id1####.
        JniJavaToJs("AdStatusListen", type + "##" + status + "##" + placeId + "##" + adUnitId + "##" + errorCode + "##" + errorMessage);
    }

    public void OnVideoAdReward(int status, int type, String placeId, String adUnitId, String errorCode, String errorMessage) {
        // Status comes before type here, the reverse of AdStatusListen's order.
        JniJavaToJs("OnVideoAdReward", status + "##" + type + "##" + placeId + "##" + adUnitId + "##" + errorCode + "##" + errorMessage);
    }

    public void onPause() {
        // Does nothing when no ad library is found under nf_ad_lib.
        AdSimpleBase adLib = SdkManager.getInstance().getAdLib("nf_ad_lib");
        if (adLib != null) {
            adLib.onPause();
        }
    }

    public void onResume() {
        AdSimpleBase adLib = SdkManager.getInstance().getAdLib("nf_ad_lib");
        if (adLib != null) {
            adLib.onResume();
        }
    }
}
