/*
 * Shows one AppLovin MAX native ad inside the activity's R.id.native_ad container, rendered into a
 * custom layout that is bound view by view. initAd must run first: it creates the loader, wires
 * the load, click and revenue listeners, finds the container and starts the first load. A show
 * request sets mAdStatus to 1. The protected showAd then attaches the loaded view at once, or
 * onNativeAdLoaded does it when the load finishes. Each display asks TryLoadAd for another ad, and
 * every new ad replaces the previous one in the container.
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
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.nf.ad.AdInterface;
import com.nf.ad.AdParam;
import com.nf.model.NFParamAd;

import gd.AdLog;
import gd.DeviceHelper;

import pc.LibServices;

public class AdNative extends AdInterface {

    /**
     * Set only in initAd; each method here checks it for null before touching views.
     */
    ViewGroup adContainer;

    public AdNative(@NonNull Activity activity, @NonNull NFParamAd param, int type) {
        super(activity, param, type);
    }

    @Override
    public void closeAd() {
        // Views are cleared only when the ad is on screen; otherwise only the status changes.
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
        // Status 3 is set even when nothing was shown, so a load that finishes later finds neither
        // 1 nor 2 and does not put the ad up.
        mAdStatus = 3;
    }


    @Override
    public void initAd() {
        // Guards against a second loader on repeated calls; the flag is reset when there is no
        // activity so a later call can retry.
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
                AdNative.this.onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onNativeAdLoadFailed(@NonNull final String adUnitIdentifier, @NonNull final MaxError error) {
                AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onNativeAdLoadFailed: code ", String.valueOf(error.getCode()), ",Message:", error.getMessage());
                AdNative.this.onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // Value 4 lets loadAd bypass its "no need to reload" check on the retry that
                // TryLoadAd(0L) asks for.
                mOldAdStatus = 4;
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
                TryLoadAd(0L);
            }

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, @NonNull final MaxAd ad) {
                // The ad was loaded successfully.
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onNativeAdLoaded: Loaded successfully.: ", ad.getAdUnitId());
                AdNative.this.onAdSdkLoaded(ad.getNetworkName());
                // The previous ad is released through the loader before its reference is
                // overwritten, so only one loaded ad is held.
                if (mNativeAd != null) {
                    mNativeAdLoader.destroy(mNativeAd);
                    mNativeAd = null;
                }

                mNativeAd = ad;
                mNativeAdView = nativeAdView;
                // 1 means a show was requested before the ad arrived; 2 means an ad is already
                // showing, so the new one replaces it and onAdShow is reported again.
                if (mAdStatus == 1) {
                    AdNative.this.showAd();
                } else if (mAdStatus == 2) {
                    AdNative.this.onAdShow();
                    AdNative.this.showAd();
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
                AdNative.this.onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                NFAppLovinMax.AddListener(17, mType, mPlaceId, "", false, ad);
            }
        });

        // This is null when the activity layout has no R.id.native_ad view. loadAd then returns
        // without requesting.
        adContainer = mActivity.findViewById(R.id.native_ad);
        // The binder maps each ad asset to a view id inside R.layout.native_custom_ad_view.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setStarRatingContentViewGroupId(R.id.star_rating_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        // This single view is reused as the render target for every load request.
        mLoadNativeAdView = new MaxNativeAdView(binder, mActivity);
        loadAd();

    }

    // 0 loading, 2 shown, 4 load failed
    private int mOldAdStatus = 2;
    private MaxNativeAdView mNativeAdView;
    @Override
    public void loadAd() {
        // Example: after a load succeeds mOldAdStatus is still 0 and mNativeAdView is set, so a
        // further call returns here; after showAd sets it to 2, or a failure sets 4, a new request
        // goes out.
        if (mOldAdStatus != 4) {
            if (mNativeAdView != null && mOldAdStatus != 2) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " loadAd: No need to reload.");
                // No request is made, so mIsLoading is cleared here.
                mIsLoading = false;
                return;
            }
            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " loadAd:" + mOldAdStatus);
        }

        // Because adContainer is only found in initAd, this also stops any load attempted before
        // initAd has run.
        if (mActivity == null || adContainer == null) {
            return;
        }

        mOldAdStatus = 0;
        AdLog.debug("nf_max_lib", AdLog.typeName(mType), " loadAd:");

        onLoad();
        //加载广告
        onDestroy();
        onLoadBefore();
        // The request renders into the prepared custom view rather than an SDK template.
        mNativeAdLoader.loadAd(mLoadNativeAdView);
    }

    @Override
    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAdLoader.destroy(mNativeAd);
            mNativeAd = null;
        }
        if(adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        mNativeAdView = null;
    }
    private MaxNativeAdView mLoadNativeAdView;
    private MaxAd mNativeAd;
    private MaxNativeAdLoader mNativeAdLoader;

    @Override
    public void showAd(AdParam param) {
        // Position and size are cached, so repeated calls with the same values do not touch the
        // layout. Without a container only the show request goes on.
        if(adContainer != null && (m_px != param.mPosX || m_py != param.mPosY)){
            m_px = param.mPosX;
            m_py = param.mPosY;
            adContainer.setX(m_px);
            adContainer.setY(m_py);
        }

        //刷新尺寸
        if(param.mWidth == 0 ){
            param.mWidth = 260;
        }
        if(param.mHeight == 0){
            param.mHeight = 240;
        }
        final int w = DeviceHelper.dpToPx(mActivity, param.mWidth);
        final int h = DeviceHelper.dpToPx(mActivity, param.mHeight);
        // m_w and m_h start at 0, so the first call with a non-zero size always applies it.
        if (adContainer != null && (m_w != w || m_h != h)) {
            m_w = w;
            m_h = h;
            adContainer.getLayoutParams().width = m_w;
            adContainer.getLayoutParams().height = m_h;
            // requestLayout is posted to the main thread so the new size takes effect.
            LibServices.mainThread().post(() -> {
                adContainer.requestLayout();
            });
        }

        showAd(param.mCpPlaceId);
    }

    @Override
    public void showAd(String placeId) {

        // Repeated show requests are ignored while the ad is on screen.
        if (mAdStatus == 2) {
            return;
        }

        // An empty placeId keeps the previous one; if none was ever set, the literal "null" is
        // recorded.
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }
        if (TextUtils.isEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        mAdStatus = 1;
        onAdShow();
        // When nothing is loaded yet, onNativeAdLoaded finishes the show later because the status
        // is now 1.
        if (mIsLoaded) {
            showAd();
        }
    }

    int m_px, m_py;
    int m_w, m_h;
    @Override
    protected void showAd() {
        // Status is marked shown before the view checks, so the request counts as handled even
        // without a view, and mOldAdStatus 2 lets the next loadAd fetch a fresh ad.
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
                // Each display passes 30000 to TryLoadAd for the next ad, while a failed load
                // passes 0.
                TryLoadAd(30000L);
            } catch (Exception e) {
                AdLog.exception("nf_max_lib", e);
            }
        });

    }

    @Override
    public boolean isReady(int type, String spot) {
        // Both arguments are ignored; readiness is just mIsLoaded.
        return mIsLoaded;
    }

}
