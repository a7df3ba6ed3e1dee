/*
 * Adapts the AppLovin MAX SDK to the shared ad framework as one lazily built instance that
 * registers itself as "nf_ad_lib". Init creates one ad object per format from config keys and,
 * when asked, starts the SDK: it applies low-RAM and consent settings, calls initializeSdk, and in
 * the completion callback hands off to the base class's InitSubSdK. The ad objects must exist
 * before SDK start, because the low-RAM unit list is read from their parameters. Check, show, load
 * and close calls resolve a per-format ad object by type code and place index and delegate to it.
 * The static AddListener overloads funnel SDK events into the shared listener, analytics and any
 * registered revenue trackers.
 */
package com.applovin.core.custom;

import ad.StepTimer;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.core.custom.ad.AdBanner;
import com.applovin.core.custom.ad.AdInterstitial;
import com.applovin.core.custom.ad.AdNative;
import com.applovin.core.custom.ad.AdNativeBanner;
import com.applovin.core.custom.ad.AdReward;
import com.applovin.core.custom.ad.AdSplash;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdAnalytics;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.AdListener;
import com.nf.ad.AdParam;
import com.nf.ad.data.AdRevenueData;
import com.nf.base.ConsentLib;

import gd.AdLog;
import gd.DeviceHelper;
import gd.ReflectionHelper;
import gd.ResourceHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ic.AdRevenueTracker;

import json.JsonUtil;

import pc.LibServices;

public class NFAppLovinMax extends AdBase {
    /**
     * Built on the first getInstance call and reused afterwards, so the static helpers and
     * SetListener all reach the same listener and ad objects.
     */
    private static NFAppLovinMax mMaxInstance;
    /**
     * Guards the one-time object setup in Init, so repeated InitActivity calls only repeat SDK
     * start.
     */
    boolean mIsInitObj = false;
    /**
     * Filled by initSubSdk through reflection and stays null if the reflective call yields
     * nothing; GetAdAdapter returns it as is.
     */
    protected AdAdapter amazonAdAdapter;

    private NFAppLovinMax() {
        LogVersionName("nf_max_lib", "com.nf.applovin_max_2_lib.BuildConfig");
    }

    /**
     * The shorter overloads default ecpm to null, reward and isReady to false and maxAd to null,
     * so they suit only non-revenue statuses, because status 17 dereferences maxAd.
     */
    public static void AddListener(int status, int type, String placeId) {
        AddListener(status, type, placeId, null, false, null);
    }

    public static void AddListener(int status, int type, String placeId, String ecpm) {
        AddListener(status, type, placeId, ecpm, false, null);
    }

    public static void AddListener(int status, int type, String placeId, String ecpm, boolean reward, MaxAd maxAd) {
        AddListener(status, type, placeId, ecpm, reward, maxAd, false);
    }

    public static void AddListener(int status, int type, String placeId, String ecpm, boolean reward, MaxAd maxAd, boolean isReady) {
        // Without a listener nothing is reported at all, including revenue to analytics and
        // trackers.
        if (getInstance().getListener() == null) {
            return;
        }
        // The AdInfo comes from a pool and is recycled at the end of this method, so every
        // consumer receives it only during this call.
        AdInfo adInfo = AdInfo.Create();
        adInfo.mType = type;
        adInfo.mStatus = status;
        adInfo.mPlaceId = placeId;
        adInfo.mAdPlatform = "AppLovin";
        adInfo.mIsReady = isReady;
        // 17: paid event, 18: impression
        if (status == 17) {
            // Requires a non-null maxAd; network, revenue and format label are copied before any
            // consumer is called.
            adInfo.mNetWorkId = maxAd.getNetworkName();
            adInfo.mRevenue = maxAd.getRevenue();
            adInfo.mFormat = maxAd.getFormat().getLabel();
            if (LibServices.analytics() != null) {
                LibServices.analytics().onAdRevenue(adInfo);
            }
            getInstance().getListener().onAdRevenueListen(adInfo);
            AdRevenueTracker singularLib = (AdRevenueTracker) LibServices.registry().getService("nf_singular_lib");
            AdRevenueTracker adjustLib = (AdRevenueTracker) LibServices.registry().getService("nf_adjust_lib");
            // A revenue record is built only when at least one tracker service is registered; both
            // trackers receive the same record, which is recycled after both calls.
            if (singularLib != null || adjustLib != null) {
                AdRevenueData data = AdRevenueData.Create();
                data.eventType = "AdRevenue";
                data.adPlatform = "AppLovin";
                data.currency = "USD";
                data.revenue = maxAd.getRevenue();
                data.adType = maxAd.getFormat().getLabel();
                data.adUnitId = maxAd.getAdUnitId();
                data.networkName = maxAd.getNetworkName();
                if (singularLib != null) {
                    singularLib.trackAdRevenue(data);
                }
                if (adjustLib != null) {
                    adjustLib.trackAdRevenue(data);
                }
                data.Recycle();
            }
        } else if (status == 18) {
            getInstance().getListener().onAdImpressionListen(adInfo);
        } else {
            // An empty or null ecpm leaves the field as AdInfo.Create set it.
            if (!TextUtils.isEmpty(ecpm)) {
                adInfo.ecpm = ecpm;
            }
            // For a rewarded event the reward callback fires first, then the ordinary status
            // callback with the same info.
            if (reward) {
                getInstance().getListener().OnVideoAdReward(adInfo);
            }
            getInstance().getListener().AdStatusListen(adInfo);
        }
        AdLog.debug("nf_max_lib", "AddListener=", JsonUtil.toJson(adInfo));
        AdInfo.Recycle(adInfo);
    }

    /**
     * Reads the default-place object (index 1) for a type and appends its LowValue unit id; a null
     * list, a missing object or an empty LowValue adds nothing.
     */
    private void AddLowValue(int type, List<String> listUnit) {
        AdInterface adInterface = GetAdObj(type, 1, false);
        if (listUnit == null || adInterface == null || TextUtils.isEmpty(adInterface.mParamAd.LowValue)) {
            return;
        }
        listUnit.add(adInterface.mParamAd.LowValue);
    }

    public static void InitActivity(Activity context) {
        getInstance().Init(context, true);
    }

    public static void InitActivity(Activity context, boolean initSdk) {
        getInstance().Init(context, initSdk);
    }

    /**
     * First use runs the no-argument base Init, sets the log tag and registers the instance, so
     * any static entry point can trigger construction.
     */
    public static NFAppLovinMax getInstance() {
        if (mMaxInstance == null) {
            mMaxInstance = new NFAppLovinMax();
            mMaxInstance.Init();
            mMaxInstance.mTagName = "nf_max_lib";
            LibServices.registry().register("nf_ad_lib", mMaxInstance);
        }
        return mMaxInstance;
    }

    /**
     * Each call pairs a config key, an implementation class and a type code; banners reuse
     * AdBanner for codes 2 and 1, native banners use AdNativeBanner for 8 and 9, and interstitials
     * use AdInterstitial for 3 and 14.
     */
    private void initNewObj() {
        AdLog.debug("nf_max_lib", "initNewObj");
        CreatorAd("lib_splash_unit_Id", AdSplash.class, 7);
        CreatorAd("lib_b_unit_Id", AdBanner.class, 2);
        CreatorAd("lib_b_top_unit_Id", AdBanner.class, 1);
        CreatorAd("lib_nb_unit_Id", AdNativeBanner.class, 8);
        CreatorAd("lib_nb_top_unit_Id", AdNativeBanner.class, 9);
        CreatorAd("lib_int_unit_Id", AdInterstitial.class, 3);
        CreatorAd("lib_int_graphic_unit_Id", AdInterstitial.class, 14);
        CreatorAd("lib_rv_unit_Id", AdReward.class, 4);
        CreatorAd("lib_native_unit_Id", AdNative.class, 5);
        InitNewObjEnd();
    }

    private void initSdk(Activity context) {
        // Verbose logging is switched on only when the debug property is set, before the timed
        // start below.
        if (AdLog.isPropertyTrue("debug.sdk.logcat.ad")) {
            AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(true);
        }
        // initSubSdk runs under the step label "ApplovinSdkInit".
        StepTimer.run("ApplovinSdkInit", this::initSubSdk);
        SetInmobiUnifID();
    }

    private void initSubSdk() {
        if (getListener() != null) {
            getListener().InitStartSdk();
        }
        AppLovinSdkSettings settings = new AppLovinSdkSettings(mActivity);
        // Stored on the base class, so later code can read the low-RAM result.
        mIsLowEndDevice = DeviceHelper.isLowRamDevice(mActivity);
        // On a low-RAM device the SDK is started with only the low-value unit ids, gathered in the
        // order 7, 2, 1, 8, 9, 3, 14, 4; native type 5 is not asked, and if no type has a LowValue
        // the list stays empty.
        if (mIsLowEndDevice) {
            ArrayList<String> listUnit = new ArrayList<>();
            AddLowValue(7, listUnit);
            AddLowValue(2, listUnit);
            AddLowValue(1, listUnit);
            AddLowValue(8, listUnit);
            AddLowValue(9, listUnit);
            AddLowValue(3, listUnit);
            AddLowValue(14, listUnit);
            AddLowValue(4, listUnit);
            settings.setInitializationAdUnitIds(listUnit);
        }
        settings.setCreativeDebuggerEnabled(AdLog.isDebug());
        ConsentLib googleLib = (ConsentLib) LibServices.registry().getService("nf_google_cmp_lib");
        // Consent is granted only when the consent module exists and reports consent. Otherwise the
        // AppLovin privacy settings are left unchanged and only the reflected consent is set to
        // false.
        if (googleLib != null && googleLib.hasConsent()) {
            AppLovinPrivacySettings.setHasUserConsent(true, mActivity);
            AppLovinPrivacySettings.setDoNotSell(false, mActivity);
            // In both branches the second argument follows the same debug property, so only the
            // consent flag differs.
            setColumbus(true, AdLog.isPropertyTrue("debug.sdk.logcat.ad"));
        } else {
            setColumbus(false, AdLog.isPropertyTrue("debug.sdk.logcat.ad"));
        }
        // The analytics start mark comes before initializeSdk; the success mark comes only from
        // its callback.
        AdAnalytics.AnaInit();
        AppLovinSdk sdk = AppLovinSdk.getInstance(settings, mActivity);
        sdk.setMediationProvider("max");
        // The callback order is analytics success, then the listener's InitSdkFinish, then the
        // base class sub-SDK setup, so that setup waits for the SDK to finish starting.
        sdk.initializeSdk(configuration -> {
            AdAnalytics.AnaInitSuccess();
            if (getListener() != null) {
                getListener().InitSdkFinish();
            }
            InitSubSdK();
        });
        // Runs as soon as initializeSdk returns, without waiting for its callback, and passes the
        // "lib_amazon_id" config value to the adapter.
        this.amazonAdAdapter = (AdAdapter) ReflectionHelper.invokeStatic("com.applovin.core.custom.amazon.ApplovinAmazon", "getInstance", mActivity);
        AdAdapter adAdapter = this.amazonAdAdapter;
        if (adAdapter != null) {
            adAdapter.Init(mActivity, mParaObject.getString("lib_amazon_id"));
        }
    }

    /**
     * Reached through reflection, so nothing here links to that class at build time.
     * setGDPRConsent is looked up with a boxed Boolean parameter and setDebugOn with a primitive
     * boolean, and both must match exactly. Any missing class or method, or a failed invoke, is
     * logged as a warning; if the consent call throws, the debug call is skipped.
     */
    private void setColumbus(boolean flag, boolean columbus) {
        try {
            Class<?> classObj = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
            Method setGDPRConsentMethod = classObj.getMethod("setGDPRConsent", Boolean.class);
            Method setDebugOnMethod = classObj.getMethod("setDebugOn", Boolean.TYPE);
            setGDPRConsentMethod.invoke(null, flag);
            setDebugOnMethod.invoke(null, columbus);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            AdLog.warn("nf_max_lib", "setColumbus error :", e.getLocalizedMessage());
        }
    }

    /**
     * Diagnostic only. It does nothing unless AdLog.isDebug() is true or the error carries no waterfall,
     * and it logs one entry per network response.
     */
    public void AdLoadFailed(MaxError error, int type) {
        if (!AdLog.isDebug()) {
            return;
        }
        MaxAdWaterfallInfo waterfall = error.getWaterfall();
        if (waterfall == null) {
            return;
        }
        AdLog.warn("nf_max_lib", AdLog.typeName(type), " onAdLoadFailed: Waterfall Name: ", waterfall.getName(), " and Test Name: ", waterfall.getTestName());
        AdLog.warn("nf_max_lib", AdLog.typeName(type), " onAdLoadFailed: Waterfall latency was: ", String.valueOf(waterfall.getLatencyMillis()), " milliseconds");
        // One warning per network response, giving network, latency, credentials and error for
        // that waterfall entry.
        List<MaxNetworkResponseInfo> responseInfoList = waterfall.getNetworkResponses();
        for (MaxNetworkResponseInfo responseInfo : responseInfoList) {
            AdLog.warn("nf_max_lib", AdLog.typeName(type), " onAdLoadFailed: Network -> ", String.valueOf(responseInfo.getMediatedNetwork()), "\n...latency: ", String.valueOf(responseInfo.getLatencyMillis()), "\n...credentials: ", String.valueOf(responseInfo.getCredentials()), " milliseconds", "\n...error: ", String.valueOf(responseInfo.getError()));
        }
    }

    @Override // com.nf.ad.AdBase
    public boolean CheckConfigAd(AdParam paramAd) {
        // The caller's placement id is mapped to a place index first; with no matching object the
        // ad counts as not ready.
        int placeIndex = GetPlaceIdx(paramAd.mCpPlaceId);
        AdInterface adBase = GetAdObj(paramAd.mType, placeIndex);
        if (adBase != null) {
            return adBase.isReady();
        }
        AdLog.debug("nf_max_lib", AdLog.typeName(paramAd.mType), " CheckConfigAd obj is null");
        return false;
    }


    public AdAdapter GetAdAdapter() {
        return this.amazonAdAdapter;
    }

    @Override // com.nf.ad.AdBase
    public void CloseConfigAd(AdParam paramAd) {
        int placeIndex = GetPlaceIdx(paramAd.mCpPlaceId);
        AdInterface obj = GetAdObj(paramAd.mType, placeIndex);
        if (obj != null) {
            obj.closeAd();
        } else {
            AdLog.debug("nf_max_lib", AdLog.typeName(paramAd.mType), " CloseConfigAd obj is null");
        }
    }

    @Override // com.nf.ad.AdBase
    public void OnLoadConfigAd(AdParam paramAd) {
    }

    @Override // com.nf.ad.AdBase
    public void ShowConfigAd(AdParam paramAd) {
        AdLog.debug("nf_max_lib", AdLog.typeName(paramAd.mType), " ShowConfigAd placeId=", paramAd.mCpPlaceId);
        int placeIndex = GetPlaceIdx(paramAd.mCpPlaceId);
        AdInterface obj = GetAdObj(paramAd.mType, placeIndex);
        if (obj != null) {
            // A type mismatch is only logged with the object's own type; the show still goes ahead
            // on the object that was found.
            if (paramAd.mType != obj.mType) {
                AdLog.debug("nf_max_lib", AdLog.typeName(obj.mType), " ShowConfigAd placeId2=", paramAd.mCpPlaceId);
            }
            obj.showAd(paramAd);
            return;
        }
        AdLog.debug("nf_max_lib", AdLog.typeName(paramAd.mType), " ShowConfigAd obj is null");
    }


    @Override // com.nf.ad.AdBase
    public void Init(Activity context, boolean initSDK) {
        // Runs only once: base Init with the activity, platform "max", parameters under "Max",
        // then ad objects, which must come before initSdk because AddLowValue reads them.
        if (!mIsInitObj) {
            mIsInitObj = true;
            super.Init(context);
            AdAnalytics.SetPlatform("max");
            setParaObject("Max");
            initNewObj();
        }
        // Not guarded by mIsInitObj, so every call with initSDK true starts the SDK path again.
        if (initSDK) {
            initSdk(context);
            if (AdLog.isDebug()) {
                ResourceHelper.logDebugState();
            }
        }
    }

    @Override // com.nf.ad.AdBase
    protected void InitSubSdK() {
        super.InitSubSdK();
    }

    /**
     * Always reports false.
     */
    public boolean isShowVideo() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override // com.nf.ad.AdBase
    public boolean checkAD(int type, String placeId) {
        AdLog.debug("nf_max_lib", AdLog.typeName(type), " checkAD Ad");
        // The placeId argument is not used; the default place index 1 is always checked.
        AdInterface adInterface = GetAdObj(type, 1);
        if (adInterface != null) {
            return adInterface.isReady();
        }
        AdLog.debug("nf_max_lib", AdLog.typeName(type), " closeAd Ad obj is null");
        return false;
    }

    @Override // com.nf.ad.AdBase
    public void closeAd(int type) {
        AdLog.debug("nf_max_lib", AdLog.typeName(type), " closeAd Ad ");
        AdInterface adInterface = GetAdObj(type, 1);
        if (adInterface != null) {
            adInterface.closeAd();
        } else {
            AdLog.debug("nf_max_lib", AdLog.typeName(type), " closeAd Ad obj is null");
        }
    }

    @Override // com.nf.ad.AdBase
    public void onLoadAD(int type, String key) {
        AdLog.debug("nf_max_lib", AdLog.typeName(type), " onLoadAD Ad ", key);
        // The key is used only in the log; loading always targets place index 1.
        AdInterface adInterface = GetAdObj(type, 1);
        if (adInterface != null) {
            adInterface.loadAd();
        } else {
            AdLog.debug("nf_max_lib", AdLog.typeName(type), " closeAd Ad obj is null");
        }
    }

    @Override // com.nf.ad.AdBase
    public void showAd(int type, String key) {
        AdLog.debug("nf_max_lib", AdLog.typeName(type), " showAd Ad ", key);
        // Unlike load and close, the lookup here takes the key into account and the key is passed
        // on to showAd.
        AdInterface adInterface = GetAdObj(type, 1, key);
        if (adInterface != null) {
            adInterface.showAd(key);
        } else {
            AdLog.debug("nf_max_lib", AdLog.typeName(type), " showAd Ad obj is null");
        }
    }

    @Override
    public void ShowAdInspector() {
        // Without an activity this does nothing; otherwise the debugger is opened on the UI
        // thread.
        if (this.mActivity != null) {
            this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(mActivity).showMediationDebugger();
                }
            });
        }
    }


    private void SetInmobiUnifID() {
    }


    /**
     * Creates the instance if needed, so a listener can be set before InitActivity.
     */
    public static void SetListener(AdListener listener) {
        getInstance().setListener(listener);
    }


    private boolean cannotPlay() {
        Activity activity = this.mActivity;
        // True when there is no activity or it is destroyed or finishing.
        return activity == null || activity.isDestroyed() || this.mActivity.isFinishing();
    }
}
