/*
 * Runs a MaxInterstitialAd for one slot. initAd creates it once, routes SDK callbacks to
 * base-class hooks and NFAppLovinMax event codes, and starts loading. With a bid adapter present,
 * the first load goes through the adapter and later loads go straight to the SDK. Each hide,
 * display failure or load failure queues another load through TryLoadAd(0L). showAd gates display
 * on isReady, records mShowTime and shows the ad on the main thread.
 */
package com.applovin.core.custom.ad;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.core.custom.NFAppLovinMax;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import gd.AdLog;

import kc.BidCallback;

import pc.LibServices;

public class AdInterstitial extends AdInterface {

    /**
     * Cleared only when the adapter path is taken; if the adapter is null on the first load, a
     * later load can still use the bid path.
     */
    private boolean isFirstLoad = true;

    MaxInterstitialAd mInterstitialAd;
    private BidCallback mAdLoadCallback;

    public AdInterstitial(final Activity mActivity, final NFParamAd mParamAd, final int mType) {
        super(mActivity, mParamAd, mType);
    }

    @Override
    public void initAd() {
        // The flag is set before the activity check and cleared again without an activity so
        // initAd can be retried.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        AdLog.debug("nf_max_lib", AdLog.typeName(mType), " initAd");
        final String adUnitId = GetAdUnitId();
        // Create the interstitial ad instance; it is loaded at the end of initAd.
        mInterstitialAd = new MaxInterstitialAd(adUnitId, mActivity);
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdLoaded: Loaded successfully ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onAdDisplayFailed: code :", String.valueOf(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", ad.getAdUnitId());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                // Display failure, close and load failure each queue a reload with a 0 ms delay,
                // so a new ad is always being fetched after a show ends or fails.
                TryLoadAd(0L);
                NFAppLovinMax.AddListener(21, mType, mPlaceId, "",true,ad);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // Revenue is scaled by 1000 before being passed on; for example, 0.002 is reported
                // as 2.0, whereas the banner passes 0.0.
                onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000.0);
                NFAppLovinMax.AddListener(18, mType, mPlaceId, "",false,ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdHidden: Closed  ", ad.getAdUnitId());
                // Close code 1 is sent before onAdSdkClose and the reload.
                NFAppLovinMax.AddListener(1, mType, mPlaceId, "",true,ad);
                onAdSdkClose(ad.getNetworkName());
                TryLoadAd(0L);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                NFAppLovinMax.AddListener(9, mType, mPlaceId, "",false,ad);
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, MaxError error) {
                AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onAdLoadFailed: code :", String.valueOf(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", adUnitId);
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
        // Both arguments are ignored. The checks run in order: showing state, new-user exemption,
        // then cooldown, and the first that fails returns false; only then is the SDK asked
        // whether an ad is loaded.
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
            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " load: ");
            onLoad();//load call
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null && isFirstLoad) {
                isFirstLoad = false;
                String mAmazonInt = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if (mAdLoadCallback == null)
                    mAdLoadCallback = new BidCallback() {
                        public void onSuccess(String DemandProvider, Object mObject) {
                            if (mInterstitialAd == null) return;
                            mInterstitialAd.setLocalExtraParameter(DemandProvider, mObject);
                            // onLoadBefore runs before every SDK loadAd call, on the bid path and
                            // the direct path alike.
                            onLoadBefore();
                            mInterstitialAd.loadAd();
                            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " Amazon onSuccess");
                        }

                        public void onFailure(String DemandProvider, Object mObject) {
                            if (mInterstitialAd == null) return;
                            mInterstitialAd.setLocalExtraParameter(DemandProvider, mObject);
                            onLoadBefore();
                            mInterstitialAd.loadAd();
                            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " Amazon onFailure");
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
            // Listeners are cleared before destroy so no late callback reaches this object.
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
            // When the showing-state check is true, code 22 is sent with the stored place id and
            // nothing else happens.
            if (CheckShowEdStatus()) {
                NFAppLovinMax.AddListener(22, mType, this.mPlaceId, "",false,null);
                return;
            }

            // An empty argument keeps the earlier place id; if none was ever set, the literal
            // "null" is stored.
            if (!mPlaceId.isEmpty())
                this.mPlaceId = mPlaceId;
            if (TextUtils.isEmpty(this.mPlaceId))
                this.mPlaceId = "null";

            onAdShow();

            boolean mShowed = isReady();

            NFAppLovinMax.AddListener(8, mType, this.mPlaceId, "",false,null, mShowed);

            if (mActivity != null && mShowed) {
                onAdShowReady();
                // Status 2 and the elapsedRealtime timestamp are set before the show is posted;
                // the timestamp is monotonic, so wall-clock changes do not affect it.
                mAdStatus = 2;
                mShowTime = SystemClock.elapsedRealtime();
                LibServices.mainThread().run(() -> mInterstitialAd.showAd());

            } else {
                // Code 2 is sent when there is no activity or the ad is not ready.
                NFAppLovinMax.AddListener(2, mType, this.mPlaceId, "",true,null);
            }

        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so callers never see a failure from showAd.
            AdLog.exception("nf_max_lib", e);
        }
    }
}
