/*
 * Wraps one AppLovin MAX rewarded ad unit behind the shared AdInterface life cycle: initAd builds
 * the ad, attaches listeners and starts the first load, showAd displays it, and onDestroy tears it
 * down. Each SDK callback is forwarded twice, to the base-class hooks (onAdSdkLoaded, onAdSdkClose
 * and so on) and as a numbered event to NFAppLovinMax.AddListener. The reward flag written by
 * onUserRewarded is read and cleared by onAdHidden, so the close event depends on whether the
 * reward arrived first. Close, load failures and display failures all call TryLoadAd, keeping a
 * new ad in the pipeline.
 */
package com.applovin.core.custom.ad;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.core.custom.NFAppLovinMax;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import gd.AdLog;

import kc.BidCallback;

import pc.LibServices;

public class AdReward extends AdInterface{


    private MaxRewardedAd mRewardedAd;

    private boolean mIsRewardedVideoComplete = false;

    public AdReward(Activity context, NFParamAd paramAd, int adType) {
        super(context, paramAd, adType);
        mIsLoading = false;
    }

    @Override
    public void initAd() {
        // The init flag is set before the activity check and cleared again when the activity is
        // null, so a later call can retry; if the SDK setup below throws, the flag stays set and
        // initAd will not run again.
        if (mIsInit) return;
        mIsInit = true;
        if (null == mActivity) {
            mIsInit = false;
            return;
        }

        AdLog.debug("nf_max_lib", AdLog.typeName(mType), " initAd");

        try {

            mRewardedAd = MaxRewardedAd.getInstance(GetAdUnitId(), mActivity);
            mRewardedAd.setListener(
                    new MaxRewardedAdListener() {

                        @Override
                        public void onAdLoaded(@NonNull MaxAd ad) {
                            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdLoaded: successfully: ", ad.getAdUnitId());
                            onAdSdkLoaded(ad.getNetworkName());

                        }

                        @Override
                        public void onAdDisplayed(@NonNull MaxAd ad) {
                            AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());
                            // Revenue is scaled by 1000 before it reaches the impression hook, so
                            // a revenue of 0.002 is reported as 2.0.
                            onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000f);
                            NFAppLovinMax.AddListener(18, mType, mPlaceId, "", false, ad);
                        }

                        @Override
                        public void onAdHidden(@NonNull MaxAd ad) {
                            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdHidden: Closed ", ad.getAdUnitId(), " ");
                            
                            // The close event code depends on whether onUserRewarded ran for this
                            // showing; the flag is cleared right after, so the next showing starts
                            // unrewarded.
                            if (mIsRewardedVideoComplete) {
                                NFAppLovinMax.AddListener(1, mType, mPlaceId, "", true, ad);
                            } else {
                                NFAppLovinMax.AddListener(15, mType, mPlaceId, "", true, ad);
                            }
                            onAdSdkClose(ad.getNetworkName());
                            mIsRewardedVideoComplete = false;
                            // Unlike the failure callbacks, which pass 0L, the reload after a
                            // close passes -1.
                            TryLoadAd(-1);
                        }

                        @Override
                        public void onAdClicked(@NonNull MaxAd ad) {
                            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
                            NFAppLovinMax.AddListener(9, mType, mPlaceId, "", false, ad);
                            onAdSdkClick(ad.getNetworkName());
                        }

                        @Override
                        public void onAdLoadFailed(@NonNull String placementId,
                                                   @NonNull MaxError error) {
                            AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onAdLoadFailed code :", String.valueOf(error.getCode())
                                    , ", msg : ", error.getMessage(), " adUnitId: ", placementId);

                            onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                            NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
                            TryLoadAd(0L);
                        }

                        @Override
                        public void onAdDisplayFailed(@NonNull MaxAd ad,
                                                      @NonNull MaxError error) {
                            AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onAdDisplayFailed: code :",String.valueOf(error.getCode())
                                    ,", msg : ", error.getMessage(), " adUnitId: ", ad.getAdUnitId());

                            onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                            // A reload is requested before the display failure is reported, so a
                            // replacement ad is already loading when listeners hear of the
                            // failure.
                            TryLoadAd(0L);
                            NFAppLovinMax.AddListener(21, mType, mPlaceId, "", true, ad);
                        }

                        @Override
                        public void onUserRewarded(@NonNull MaxAd ad, @NonNull MaxReward reward) {
                            // Only sets the flag; the reward event itself is sent from onAdHidden
                            // once the ad closes.
                            mIsRewardedVideoComplete = true;
                            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onUserRewarded: Distribute rewards.");
                            onAdSdkRewarded(ad.getNetworkName());
                        }

                        @Override
                        public void onRewardedVideoStarted(@NonNull MaxAd ad) {
                            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onRewardedVideoStarted: ", ad.getAdUnitId());
                            NFAppLovinMax.AddListener(11, mType, mPlaceId, "", false, ad);
                        }

                        @Override
                        public void onRewardedVideoCompleted(@NonNull MaxAd ad) {
                            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onRewardedVideoCompleted: ", ad.getAdUnitId());
                            NFAppLovinMax.AddListener(20, mType, mPlaceId, "", false, ad);
                        }
                    });

            mRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(@NonNull MaxAd ad) {
                    onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                    NFAppLovinMax.AddListener(17, mType, mPlaceId, "", false, ad);
                }
            });
            loadAd();
        } catch (Exception e) {
            AdLog.exception("nf_max_lib", e);
        }
    }

    @Override
    public boolean isReady(int from, String placementId) {
        if (mRewardedAd != null) {
            // The readiness check uses only the SDK's own state; from and placementId are ignored.
            return mRewardedAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd() {
        // Clears the loaded flag before any request, so the ad counts as not loaded until
        // onAdLoaded fires again.
        mIsLoaded = false;
        if (mRewardedAd != null) {
            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " load: ");
            onLoad();

            // On the first load, request the Amazon bid first and pass its result to MAX as a local extra
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null && isFirstLoad){
                isFirstLoad = false;
                String extra = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                // The callback is built once and reused, and both of its paths attach the bid
                // result as a local extra and then load, so a failed bid still leads to a normal
                // load.
                if (null == mAdLoadCallback) {
                    mAdLoadCallback = new BidCallback() {
                        public void onSuccess(String key, Object param) {
                            // The ad may have been destroyed while the bid was pending, so the
                            // callback does nothing once the field is null.
                            if (mRewardedAd == null) return;
                            mRewardedAd.setLocalExtraParameter(key, param);
                            onLoadBefore();
                            mRewardedAd.loadAd();
                            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " Amazon onSuccess");
                        }

                        public void onFailure(String key, Object param) {
                            if (mRewardedAd == null) return;
                            mRewardedAd.setLocalExtraParameter(key, param);
                            onLoadBefore();
                            mRewardedAd.loadAd();
                            AdLog.warn("nf_max_lib", AdLog.typeName(mType), " Amazon onFailure");
                        }
                    };
                }
                NFAppLovinMax.getInstance().GetAdAdapter().LoadInterstitial(extra, mAdLoadCallback);
            }else {
                onLoadBefore();
                mRewardedAd.loadAd();
            }


        }
    }

    @Override
    public void onDestroy() {
        if (mRewardedAd != null) {
            // Listeners are removed before destroy so no late callback reaches this object;
            // nulling the field makes isReady return false and loadAd do nothing afterwards.
            mRewardedAd.setListener(null);
            mRewardedAd.setRevenueListener(null);
            mRewardedAd.destroy();
            mRewardedAd = null;
        }
        super.onDestroy();

    }

    @Override
    public void showAd(String placementId) {
        try {
            this.mPlaceId = placementId;
            // When the id is null or empty, the literal "null" is stored instead, and all
            // later reports use that.
            if (TextUtils.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }
            // Readiness is captured once and used both for the first report and for the choice
            // below, so the reported value always matches the branch taken.
            boolean isReady = isReady(1, mPlaceId);
            NFAppLovinMax.AddListener(8, mType, mPlaceId, "", false, null, isReady);

            onAdShow();
            if (isReady) {
                onAdShowReady();
                // The show call is posted to the main thread, while the reports around it run on
                // the caller's thread.
                LibServices.mainThread().run(() -> mRewardedAd.showAd());
            } else {
                NFAppLovinMax.AddListener(2, mType, mPlaceId, "", true, null);
            }
        } catch (Exception e) {
            // Any exception in the show path is reported with its own event code and logged
            // instead of being thrown to the caller.
            NFAppLovinMax.AddListener(7, mType, mPlaceId, "", true, null);
            AdLog.exception("nf_max_lib", e);
        }
    }

    /**
     * Created lazily by the first load that finds an adapter and reused after that.
     */
    private BidCallback mAdLoadCallback;
    private boolean isFirstLoad = true;
}
