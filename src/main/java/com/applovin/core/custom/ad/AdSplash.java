/*
 * Wraps one AppLovin MAX app-open ad behind the shared AdInterface life cycle: initAd creates the
 * ad with its listener and starts loading, showAd displays it once ready, and each SDK callback
 * calls the matching base-class hook. Close, load failure and display failure all call TryLoadAd
 * to fetch the next ad. Unlike the rewarded wrapper, loading has no bid step, the impression is
 * reported with zero revenue, and showAd sends no events of its own.
 */
package com.applovin.core.custom.ad;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.core.custom.NFAppLovinMax;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import gd.AdLog;

import pc.LibServices;

public class AdSplash extends AdInterface {

    private MaxAppOpenAd appOpenAd;

    public AdSplash(Activity context, NFParamAd paramAd, int adType) {
        super(context, paramAd, adType);
        mIsLoading = false;
    }

    @Override
    public void initAd() {
        if (mIsInit) return;
        mIsInit = true;
        if (null == mActivity) {
            mIsInit = false;
            return;
        }

        AdLog.debug("nf_max_lib", AdLog.typeName(mType), " initAd");
        // No try block here, so an exception while building the ad reaches the caller with the
        // init flag already set.
        appOpenAd = new MaxAppOpenAd(GetAdUnitId(), mActivity);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(@NonNull MaxAd ad) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdLoaded: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd ad) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // Revenue is passed as 0 rather than being read from the ad.
                onAdSdkImpression(ad.getNetworkName(), 0);
                NFAppLovinMax.AddListener(18, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdHidden(@NonNull MaxAd ad) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdHidden: ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());
                TryLoadAd(0);
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onAdLoadFailed: ", String.valueOf(error.getCode()));
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
                TryLoadAd(0L);
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
                AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onAdDisplayFailed:");
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                TryLoadAd(0L);
            }

            @Override
            public void onAdClicked(@NonNull MaxAd ad) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }
        });

        loadAd();
    }

    @Override
    public boolean isReady(int from, String placementId) {
        // Readiness also requires the AppLovin SDK to be initialized, so an ad is not reported
        // ready before SDK setup completes.
        if (appOpenAd != null && AppLovinSdk.getInstance(mActivity).isInitialized()) {
            return appOpenAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd() {
        // Does nothing before initAd has built the ad; the loaded flag is not reset here, unlike
        // in the rewarded wrapper.
        if (appOpenAd != null) {
            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " loadAd: ");
            onLoad();
            onLoadBefore();
            appOpenAd.loadAd();
        }
    }

    @Override
    public void showAd(String placementId) {
        // Without an activity the method returns before onAdShow, so no show attempt is recorded.
        if (mActivity == null) {
            return;
        }

        AdLog.debug("nf_max_lib", AdLog.typeName(mType), " showAd: ", placementId);
        onAdShow();
        // If the ad is not ready, only onAdShow has run and no failure is reported. The placement
        // id goes straight to the SDK and is not stored in mPlaceId, which the display callback
        // reports.
        if (isReady(1, placementId)) {
            onAdShowReady();
            LibServices.mainThread().run(() -> appOpenAd.showAd(placementId));
        }
    }

    private boolean mIsLevelHome = false;

    ViewGroup adContainer;

    /**
     * Only stores the flag; nothing else in this class reads it.
     */
    public void setLevelHomeStatus(boolean inHome) {
        this.mIsLevelHome = inHome;
    }

}
