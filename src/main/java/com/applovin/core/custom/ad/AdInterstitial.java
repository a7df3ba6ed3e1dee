package com.applovin.core.custom.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.applovin.core.custom.NFAppLovinMax;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import gd.g_2;
import gd.k_2;
import gd.l_2;

import kc.a_2;

/**
 * Full-screen MAX ad. It reloads itself after display failure, close and load failure.
 */
public class AdInterstitial extends AdInterface {

    /**
     * Only the first load goes through the Amazon request. Every reload afterwards calls MAX
     * directly.
     */
    private boolean isFirstLoad = true;

    MaxInterstitialAd mInterstitialAd;
    private a_2 mAdLoadCallback;

    public AdInterstitial(final Activity mActivity, final NFParamAd mParamAd, final int mType) {
        super(mActivity, mParamAd, mType);
    }

    @Override
    public void initAd() {
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        g_2.g("nf_max_lib", g_2.d(mType), " initAd");
        final String adUnitId = GetAdUnitId();
        // Create the interstitial ad instance; it is loaded at the end of initAd.
        mInterstitialAd = new MaxInterstitialAd(adUnitId, mActivity);
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                g_2.h("nf_max_lib", g_2.d(mType), " onAdLoaded: Loaded successfully ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                g_2.J("nf_max_lib", g_2.d(mType), " onAdDisplayFailed: code :", g_2.v(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", ad.getAdUnitId());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                // Reloads at once so a failed display still leaves an ad pending.
                TryLoadAd(0L);
                NFAppLovinMax.AddListener(21, mType, mPlaceId, "",true,ad);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                g_2.h("nf_max_lib", g_2.d(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // Scales revenue by 1000; for example, 0.002 becomes 2.0. The banner passes 0.0
                // here instead.
                onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000.0);
                NFAppLovinMax.AddListener(18, mType, mPlaceId, "",false,ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                g_2.h("nf_max_lib", g_2.d(mType), " onAdHidden: Closed  ", ad.getAdUnitId());
                // The close event is sent before onAdSdkClose and before the reload starts.
                NFAppLovinMax.AddListener(1, mType, mPlaceId, "",true,ad);
                onAdSdkClose(ad.getNetworkName());
                TryLoadAd(0L);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                g_2.h("nf_max_lib", g_2.d(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                NFAppLovinMax.AddListener(9, mType, mPlaceId, "",false,ad);
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, MaxError error) {
                g_2.J("nf_max_lib", g_2.d(mType), " onAdLoadFailed: code :", g_2.v(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", adUnitId);
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
                TryLoadAd(0L);
            }
        };
        mInterstitialAd.setListener(listener);
        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd maxAd) {
                double revenue = maxAd.getRevenue();
                onAdSdkRevenue(maxAd.getNetworkName(), revenue);
                NFAppLovinMax.AddListener(17, mType, mPlaceId, "",false,maxAd);
            }
        });
        loadAd();
    }

    @Override
    public boolean isReady(int mCode, String mPlaceId) {
        // Checks run in order: shown status, new user, cooldown, then SDK readiness. Both
        // arguments are ignored.
        if (CheckShowEdStatus())
            return false;
        if (checkNewUser())
            return false;//新用戶免廣告
        if (!checkCd())
            return false;
        if (mInterstitialAd != null)
            return mInterstitialAd.isReady();
        else return false;
    }

    @Override
    public void loadAd() {
        if (mInterstitialAd != null) {
            g_2.g("nf_max_lib", g_2.d(mType), " load: ");
            onLoad();//load call
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null && isFirstLoad) {
                isFirstLoad = false;
                String mAmazonInt = NFAppLovinMax.getInstance().ParaObject().O("lib_amazon_int_unit_Id");
                if (mAdLoadCallback == null)
                    mAdLoadCallback = new a_2() {
                        public void onSuccess(String DemandProvider, Object mObject) {
                            if (mInterstitialAd == null) return;
                            mInterstitialAd.setLocalExtraParameter(DemandProvider, mObject);
                            // onLoadBefore precedes every loadAd, in the Amazon callbacks and the
                            // direct path alike.
                            onLoadBefore();
                            mInterstitialAd.loadAd();
                            g_2.g("nf_max_lib", g_2.d(mType), " Amazon onSuccess");
                        }

                        public void onFailure(String DemandProvider, Object mObject) {
                            if (mInterstitialAd == null) return;
                            mInterstitialAd.setLocalExtraParameter(DemandProvider, mObject);
                            onLoadBefore();
                            mInterstitialAd.loadAd();
                            g_2.g("nf_max_lib", g_2.d(mType), " Amazon onFailure");
                        }
                    };
                NFAppLovinMax.getInstance().GetAdAdapter().LoadInterstitial(mAmazonInt, mAdLoadCallback);
            } else {
                onLoadBefore();
                mInterstitialAd.loadAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setListener(null);
            mInterstitialAd.setRevenueListener(null);
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void showAd(String mPlaceId) {
        try {
            // Returns before the place id is updated, so event 22 carries the previous id.
            if (CheckShowEdStatus()) {
                NFAppLovinMax.AddListener(22, mType, this.mPlaceId, "",false,null);
                return;
            }

            if (!mPlaceId.isEmpty())
                this.mPlaceId = mPlaceId;
            if (k_2.d(this.mPlaceId))
                this.mPlaceId = "null";

            onAdShow();

            boolean mShowed = isReady();

            NFAppLovinMax.AddListener(8, mType, this.mPlaceId, "",false,null, mShowed);

            if (mActivity != null && mShowed) {
                onAdShowReady();
                // Status and show time are recorded before the show call is posted.
                mAdStatus = 2;
                mShowTime = l_2.a();
                pc.a_2.i().a(() -> mInterstitialAd.showAd());

            } else {
                // Event 2 is sent when there is no activity or the ad is not ready.
                NFAppLovinMax.AddListener(2, mType, this.mPlaceId, "",true,null);
            }

        } catch (Exception e) {
            g_2.q("nf_max_lib", e);
        }
    }
}
