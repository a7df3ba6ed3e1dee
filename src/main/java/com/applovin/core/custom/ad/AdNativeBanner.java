/*
 * Shows an AppLovin MAX native ad as a banner strip, using R.id.native_banner for type 8 and
 * R.id.native_banner_other for other types. initAd must run first: it creates the loader and its
 * listeners, sizes and hides the container, and starts the first load. A show request sets
 * mAdStatus to 1. The protected showAd attaches the loaded view at once, or onNativeAdLoaded does
 * it when the ad arrives. After each display TryLoadAd asks for a replacement, and the old ad
 * stays on screen until the new one loads.
 */
package com.applovin.core.custom.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.core.custom.NFAppLovinMax;
import com.applovin.core.custom.R;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import gd.AdLog;
import gd.DeviceHelper;
import gd.ResourceHelper;

import pc.LibServices;

public class AdNativeBanner extends AdInterface {
    public AdNativeBanner(@NonNull Activity activity, @NonNull NFParamAd param, int type) {
        super(activity, param, type);
    }

    @Override
    public void closeAd() {
        // Views are cleared only when the ad is on screen; status 3 is then set in every case, so
        // a late load does not show.
        if (mAdStatus == 2) {
            onAdClose();
            if(adContainer != null) {
                LibServices.mainThread().run(() -> {
                    try {
                        if (adContainer != null) {
                            adContainer.removeAllViews();
                            adContainer.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        AdLog.exception("nf_max_lib", e);
                    }
                });
            }
        }
        mAdStatus = 3;
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        AdLog.debug("nf_max_lib", AdLog.typeName(mType), " initAd");

        //这里加载广告
        mNativeAdLoader = new MaxNativeAdLoader(GetAdUnitId(), mActivity);
        mNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(@NonNull final MaxAd ad) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onNativeAdClicked: ", ad.getAdUnitId());
                AdNativeBanner.this.onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onNativeAdLoadFailed(@NonNull final String adUnitIdentifier, @NonNull final MaxError error) {
                AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onNativeAdLoadFailed: code ", String.valueOf(error.getCode()), ",Message:", error.getMessage());
                // Value 4 makes the next loadAd skip its "no need to reload" check.
                mOldAdStatus = 4;
                AdNativeBanner.this.onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);

                TryLoadAd(0L);
            }

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, @NonNull final MaxAd ad) {
                // The ad was loaded successfully.
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onNativeAdLoaded Loaded successfully.: ", ad.getAdUnitId());
                AdNativeBanner.this.onAdSdkLoaded(ad.getNetworkName());
                // onDestroy releases the previous ad and hides the container before the new one is
                // stored, so only one ad is held.
                AdNativeBanner.this.onDestroy();
                mNativeAd = ad;
                mNativeAdView = nativeAdView;

                // A null view is only logged; showAd then returns early and the container stays
                // hidden.
                if(mNativeAdView == null){
                    AdLog.error("nf_max_lib", AdLog.typeName(mType) + " The background configuration error of native banner scenes should choose small");
                }

                // 1 means a show was waiting for this load; 2 means a shown ad is being replaced,
                // with onAdShow reported again.
                if (mAdStatus == 1) {
                    AdNativeBanner.this.showAd();
                } else if (mAdStatus == 2) {
                    AdNativeBanner.this.onAdShow();
                    AdNativeBanner.this.showAd();
                }
            }

            @Override
            public void onNativeAdExpired(@NonNull final MaxAd ad) {
                // Native ad has expired.
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onNativeAdExpired: ", ad.getAdUnitId());
            }
        });

        mNativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull final MaxAd ad) {
                AdNativeBanner.this.onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                NFAppLovinMax.AddListener(17, mType, mPlaceId, "", false, ad);
                // The same ad is passed to AddListener twice, under codes 17 and 18.
                NFAppLovinMax.AddListener(18, mType, mPlaceId, "", false, ad);
            }
        });

        // Type 8 uses the R.id.native_banner container, and every other type uses
        // R.id.native_banner_other.
        if (mType == 8) {
            adContainer = mActivity.findViewById(R.id.native_banner);
        } else {
            adContainer = mActivity.findViewById(R.id.native_banner_other);
        }

        if (adContainer != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
            // Height comes from an integer resource in dp, converted to pixels for this device.
            layoutParams.height = DeviceHelper.dpToPx(mActivity, ResourceHelper.getInteger(R.integer.lib_max_native_banner));
            // The container stays hidden until showAd attaches a view.
            adContainer.setVisibility(View.GONE);
        }
        loadAd();

    }

    // 0 loading, 2 shown, 4 load failed
    private int mOldAdStatus = 2;
    private MaxNativeAdView mNativeAdView;

    @Override
    public void loadAd() {
        if (mOldAdStatus != 4) {
            // Example: after a successful load mOldAdStatus is 0 and a view exists, so the call
            // returns; after a display (2) or a failure (4) a new request is sent.
            if (mNativeAdView != null && mOldAdStatus != 2) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " loadAd:", AdLog.typeName(mOldAdStatus));
        }

        // Without a container no request is sent, which also covers calls made before initAd.
        if (mActivity == null || adContainer == null) {
            return;
        }

        mOldAdStatus = 0;
        AdLog.debug("nf_max_lib", AdLog.typeName(mType), " loadAd:");

        onLoad();
        //加载广告
        onLoadBefore();
        // No render view is passed here, so the SDK supplies the view, which may be null.
        mNativeAdLoader.loadAd();
    }

    @Override
    public void onDestroy() {
        // The loader releases the ad before the reference is dropped; the container is hidden but
        // keeps its child views.
        if (mNativeAd != null) {
            mNativeAdLoader.destroy(mNativeAd);
            mNativeAd = null;
        }
        if(adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        mNativeAdView = null;
    }

    private MaxAd mNativeAd;
    private MaxNativeAdLoader mNativeAdLoader;


    @Override
    public void showAd(String placeId) {

        if (mAdStatus == 2) {
            return;
        }

        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }

        if (TextUtils.isEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        mAdStatus = 1;
        onAdShow();
        // When nothing is loaded, the instance is handed to NFAppLovinMax.ChangeScene, and
        // onNativeAdLoaded completes the show later because the status is 1.
        if (mIsLoaded) {
            showAd();
        } else {
            NFAppLovinMax.getInstance().ChangeScene(this);
        }
    }

    ViewGroup adContainer;
    @Override
    protected void showAd() {
        // Marking shown first means mOldAdStatus 2 permits the next reload even when there is no
        // view to attach.
        mAdStatus = 2;
        mOldAdStatus = 2;
        onAdShowReady();
        if (mActivity == null || adContainer == null || mNativeAdView == null) {
            return;
        }


        LibServices.mainThread().run(() -> {
            try {
                // Checked again inside the task because onDestroy may clear mNativeAdView before
                // it runs.
                if (adContainer == null || mNativeAdView == null) {
                    return;
                }

                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(mNativeAdView);

                // Each display passes 30000 to TryLoadAd, while a failed load passes 0.
                TryLoadAd(30000L);
            } catch (Exception e) {
                AdLog.exception("nf_max_lib", e);
            }
        });

    }

    @Override
    public boolean isReady(int type, String spot) {
        // The arguments are ignored; readiness is just mIsLoaded.
        return mIsLoaded;
    }

}
