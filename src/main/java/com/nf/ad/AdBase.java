package com.nf.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nf.ad.base.AdSimpleBase;
import com.nf.model.NFParamAd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import json.JsonData;
import sdk.SdkManager;

/**
 * An ad library: one ad object per configured unit (key "type_place"; one unit a type here, so
 * every placement is place 1), the listener, and the activity's lifecycle.
 */
public abstract class AdBase extends AdSimpleBase {
    public Activity mActivity;
    public String mTagName = "nf_ad_lib";
    public boolean mIsLowEndDevice;
    public ParaObject mParaObject = new ParaObject(null);
    private final Map<String, AdInterface> mAdObjs = new LinkedHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mListener;

    /**
     * The library's section of the app's config.
     */
    public static class ParaObject {
        private final JsonData data;

        ParaObject(JsonData data) {
            this.data = data;
        }

        /** The value of the key, or null when the key is not configured. */
        public String getString(String key) {
            return data != null && data.keySet().contains(key) ? data.getText(key) : null;
        }
    }

    protected void LogVersionName(String tag, String buildConfigClass) {
        try {
            Log.i(tag, "version " + Class.forName(buildConfigClass).getField("VERSION_NAME").get(null));
        } catch (ReflectiveOperationException e) {
            Log.i(tag, "version unknown");
        }
    }

    public void Init() {
        Log.i(mTagName, "Init");
    }

    public void Init(Activity activity) {
        mActivity = activity;
    }

    public void Init(Activity activity, boolean initSDK) {
        Init(activity);
    }

    public void setParaObject(String section) {
        JsonData config = SdkManager.getConfigManager().getConfig();
        mParaObject = new ParaObject(config == null ? null : config.getJson(section));
    }

    public ParaObject ParaObject() {
        return mParaObject;
    }

    public AdListener getListener() {
        return mListener;
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Creates the ad object of the type for the unit id configured under the key.
     */
    protected void CreatorAd(String key, Class<? extends AdInterface> adClass, int type) {
        String unitId = mParaObject.getString(key);
        if (unitId == null) {
            Log.i(mTagName, key + " is not configured");
            return;
        }
        try {
            AdInterface adObj = adClass.getConstructor(Activity.class, NFParamAd.class, int.class)
                    .newInstance(mActivity, new NFParamAd(key, unitId), type);
            adObj.mAdBase = this;
            adObj.mMapKey = type + "_1";
            mAdObjs.put(adObj.mMapKey, adObj);
        } catch (ReflectiveOperationException e) {
            Log.e(mTagName, "CreatorAd " + key, e);
        }
    }

    protected void InitNewObjEnd() {
        Log.i(mTagName, mAdObjs.size() + " ad objects " + mAdObjs.keySet());
    }

    /**
     * Once the SDK is up: initialises each ad object but those that wait for their first show.
     */
    protected void InitSubSdK() {
        for (AdInterface adObj : new ArrayList<>(mAdObjs.values())) {
            if (adObj.AutoInit != 2) {
                adObj.initAd();
            }
        }
    }

    public AdInterface GetAdObj(int type, int place) {
        return GetAdObj(type, place, true);
    }

    /**
     * With fallback, a graphic interstitial (14) without a unit uses the interstitial's (3), and a
     * top native banner (9) the native banner's (8).
     */
    public AdInterface GetAdObj(int type, int place, boolean fallback) {
        AdInterface adObj = mAdObjs.get(type + "_" + place);
        if (adObj == null && fallback && (type == 14 || type == 9)) {
            adObj = mAdObjs.get((type == 14 ? 3 : 8) + "_" + place);
        }
        return adObj;
    }

    public AdInterface GetAdObj(int type, int place, String placeId) {
        return GetAdObj(type, TextUtils.isEmpty(placeId) ? place : GetPlaceIdx(placeId));
    }

    public int GetPlaceIdx(String cpPlaceId) {
        return 1;
    }

    /**
     * Runs a command for the ad object under the key after the delay; "Init" initialises it.
     */
    public void SendMessageDelayed(String mapKey, String command, int type, long delayMillis) {
        mHandler.postDelayed(() -> {
            AdInterface adObj = mAdObjs.get(mapKey);
            if (adObj != null && "Init".equals(command)) {
                adObj.initAd();
            }
        }, delayMillis);
    }

    /**
     * An ad was asked for before it loaded: loads it now unless a load is under way.
     */
    public void ChangeScene(AdInterface adObj) {
        if (!adObj.mIsLoading && !adObj.mIsLoaded) {
            adObj.TryLoadAd(0);
        }
    }

    public abstract boolean CheckConfigAd(AdParam paramAd);

    public abstract void CloseConfigAd(AdParam paramAd);

    public abstract void OnLoadConfigAd(AdParam paramAd);

    public abstract void ShowConfigAd(AdParam paramAd);

    public abstract void onLoadAD(int type, String key);

    public abstract void ShowAdInspector();

    @Override
    public void onDestroy() {
        for (AdInterface adObj : mAdObjs.values()) {
            adObj.onDestroy();
        }
    }

    @Override
    public void onPause() {
        for (AdInterface adObj : mAdObjs.values()) {
            adObj.onPause();
        }
    }

    @Override
    public void onResume() {
        for (AdInterface adObj : mAdObjs.values()) {
            adObj.onResume();
        }
    }

    @Override
    public void onStop() {
        for (AdInterface adObj : mAdObjs.values()) {
            adObj.onStop();
        }
    }
}
