/*
 * Runs a MaxAdView banner for one ad slot. initAd builds the view once, routes the SDK's load,
 * display, click and revenue callbacks to the base-class hooks and NFAppLovinMax event codes,
 * picks a layout container by mType and orientation, and starts the first load. Display follows
 * mAdStatus: showAd(String) sets it to 1, showAd() sets it to 2 and closeAd sets it to 3. The load
 * callback and the lifecycle methods read mAdStatus to decide whether the banner should refresh,
 * and onDestroy detaches and frees the view.
 */
package com.applovin.core.custom.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.core.custom.NFAppLovinMax;
import com.applovin.core.custom.R;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;

import gd.AdLog;
import gd.ResourceHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kc.BidCallback;

import pc.LibServices;

public class AdBanner extends AdInterface {

    /**
     * Null before initAd and after onDestroy; every method and posted task checks it before use.
     */
    MaxAdView mAdView;
    /**
     * Stays null when mType is neither 1 nor 2, when the activity layout lacks the chosen id, or,
     * for type 2, when the orientation is neither landscape nor portrait.
     */
    ViewGroup adContainer;

    private BidCallback mAdLoadCallback;

    public AdBanner(final Activity mActivity, final NFParamAd mParamAd, final int mType) {
        super(mActivity, mParamAd, mType);
    }

    @Override
    public void initAd() {
        if (mIsInit) return;
        // The flag is set before the activity check so a nested call returns at once; it is
        // cleared again when there is no activity so a later call can retry.
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        AdLog.debug("nf_max_lib", AdLog.typeName(mType), " initAd");
        mAdView = new MaxAdView(GetAdUnitId(), mActivity);
        mAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(@NonNull MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(@NonNull MaxAd maxAd) {

            }


            @Override
            public void onAdLoaded(@NonNull MaxAd maxAd) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdLoaded: Loaded successfully", maxAd.getAdUnitId());

                onAdSdkLoaded(maxAd.getNetworkName());


                // Status 1 means a show was asked for before this load finished, so the banner is
                // shown now; status 2 leaves a visible banner refreshing; any other value stops
                // refresh so a banner that is not on screen stops loading new ads.
                if (mAdStatus == 1) {
                    showAd();//如果show 先觸發
                } else if (mAdStatus != 2) {
                    //已經 layout Gone 的情況
                    if (mAdView != null) {
                        mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                        mAdView.stopAutoRefresh();
                    }
                }
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd maxAd) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdDisplayed: ", maxAd.getAdUnitId());
                // The impression value is 0.0 for banners; revenue is reported separately through
                // onAdRevenuePaid.
                onAdSdkImpression(maxAd.getNetworkName(), 0.0);
                // Event codes 18 on display, 9 on click and 17 on revenue match those the
                // interstitial sends for the same callbacks.
                NFAppLovinMax.AddListener(18, mType, mPlaceId, "",false,maxAd);
            }

            @Override
            public void onAdHidden(@NonNull MaxAd maxAd) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdHidden: Close ", maxAd.getAdUnitId());
                onAdSdkClose(maxAd.getNetworkName());
            }

            @Override
            public void onAdClicked(@NonNull MaxAd maxAd) {
                AdLog.debug("nf_max_lib", AdLog.typeName(mType), " onAdClicked: ", maxAd.getAdUnitId());
                onAdSdkClick(maxAd.getNetworkName());
                NFAppLovinMax.AddListener(9, mType, mPlaceId, "",false,maxAd);
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onAdLoadFailed: ", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // No reload is scheduled here, unlike the interstitial's load-failure path.
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError error) {
                AdLog.warn("nf_max_lib", AdLog.typeName(mType), " onAdDisplayFailed: ", error.getMessage());
                onSdkImpressionFailed(maxAd.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
            }
        });
        mAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd maxAd) {
                double revenue = maxAd.getRevenue();
                onAdSdkRevenue(maxAd.getNetworkName(), revenue);
                NFAppLovinMax.AddListener(17, mType, mPlaceId, "",false,maxAd);
            }
        });
        // Orientation is read only once, so rotating later does not move the banner to the other
        // container.
        int orientation = mActivity.getResources().getConfiguration().orientation;

        if (mType == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                adContainer = mActivity.findViewById(R.id.banner_landscape);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                adContainer = mActivity.findViewById(R.id.banner_portrait);
            }
        } else if (mType == 1) {
            adContainer = mActivity.findViewById(R.id.banner_top);
        }

        // Get the adaptive banner height.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
        // Example: an adaptive height of 50 dp on a screen with density 3 gives 150 px, so the
        // view is full width by 150 px.
        int heightPx = AppLovinSdkUtils.dpToPx(mActivity.getApplicationContext(), heightDp);
        mAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        mAdView.setExtraParameter("adaptive_banner", "true");
        // Without a container in the layout the banner is never added, and showAd does nothing.
        if (adContainer != null) {
            // Only on tablets is the container resized to the banner height; on phones its layout
            // height is left as declared.
            if (ResourceHelper.isTablet(mActivity)) {
                adContainer.getLayoutParams().height = heightPx;
            }
            adContainer.addView(mAdView);
            // Both the container and the view start hidden with refresh stopped, so nothing
            // appears or refreshes until showAd runs.
            adContainer.setVisibility(View.GONE);
        }
        mAdView.setVisibility(View.GONE);
        mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        mAdView.stopAutoRefresh();


        loadAd();
    }

    @Override
    public void loadAd() {
        // Does nothing before initAd or after onDestroy.
        if (mAdView != null) {
            onLoad();
            // With an adapter, the MAX load happens inside the bid callback, on success and on
            // failure alike, after the provider's result is attached as a local extra parameter;
            // without one the view loads at once.
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null) {
                String mAmazonB = "";
                // Type 1 uses the top banner's bid unit key; every other type uses the default
                // key.
                if (mType == 1) {
                    mAmazonB = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_b_top_unit_Id");
                } else {
                    mAmazonB = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_b_unit_Id");
                }
                // The callback is created once and reused for every later load. A bid that answers
                // after onDestroy is dropped.
                if (mAdLoadCallback == null)
                    mAdLoadCallback = new BidCallback() {
                        public void onSuccess(String DemandProvider, Object mObject) {
                            if (mAdView == null) return;
                            mAdView.setLocalExtraParameter(DemandProvider, mObject);
                            mAdView.loadAd();
                            AdLog.debug("nf_max_lib", AdLog.typeName(mType), " Amazon onSuccess");
                        }

                        public void onFailure(String DemandProvider, Object mObject) {
                            if (mAdView == null) return;
                            mAdView.setLocalExtraParameter(DemandProvider, mObject);
                            mAdView.loadAd();
                            AdLog.warn("nf_max_lib", AdLog.typeName(mType), " Amazon onFailure");
                        }
                    };

                NFAppLovinMax.getInstance().GetAdAdapter().LoadBanner(mAmazonB, mAdLoadCallback);
            } else {
                mAdView.loadAd();
            }
        }
    }

    @Override
    public boolean isReady(int mCode, String mPlaceId) {
        // Both arguments are ignored; readiness is only the base class's mIsLoaded flag.
        return mIsLoaded;
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            // The view is taken out of its parent first so the container no longer holds a
            // destroyed view.
            ViewParent parent = mAdView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentLayout = (ViewGroup) parent;
                parentLayout.removeView(mAdView);
            }

            int count = mAdView.getChildCount();
            // Any child that is an instance of the Unity Ads BannerView class, looked up by name,
            // has its destroy method called by reflection. When that class is absent, the lookup
            // throws before the loop and no child is checked.
            try {
                final Class<?> bannerViewClass = Class.forName("com.unity3d.services.banners.BannerView");
                for (int i = 0; i < count; i++) {
                    AdLog.warn("nf_max_lib", "BannerView");

                    View view = mAdView.getChildAt(i);
                    if (bannerViewClass.isInstance(view)) {
                        Method method = bannerViewClass.getDeclaredMethod("destroy");
                        method.invoke(view);
                    }
                }
            } catch (final ClassNotFoundException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                AdLog.warn("nf_max_lib", e.getMessage());
            }

            // Listeners are cleared before destroy so late SDK callbacks do not reach this object.
            mAdView.setRevenueListener(null);
            mAdView.setListener(null);
            mAdView.destroy();
            mAdView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            // Pause, resume and stop touch refresh only while the banner is shown (status 2);
            // otherwise refresh stays as closeAd or onAdLoaded left it.
            if (mAdStatus != 2) return;
            mAdView.stopAutoRefresh();
        }
    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            if (mAdStatus != 2) return;
            mAdView.startAutoRefresh();
        }
    }

    @Override
    public void onStop() {
        if (mAdView != null) {
            if (mAdStatus != 2) return;
            mAdView.stopAutoRefresh();
        }
    }

    @Override
    public void showAd(String mPlaceId) {
        // When AutoInit is 2 and the ad is not yet set up, an Init message is queued with no
        // delay. The request still proceeds, and status 1 lets onAdLoaded show the banner once it
        // loads.
        if (AutoInit == 2 && !mIsInit)
            NFAppLovinMax.getInstance().SendMessageDelayed(mMapKey, "Init", mType, 0L);

        mAdStatus = 1;

        // An empty argument keeps the earlier place id; if none was ever set, the literal "null"
        // is stored.
        if (!mPlaceId.isEmpty())
            this.mPlaceId = mPlaceId;
        if (TextUtils.isEmpty(this.mPlaceId))
            this.mPlaceId = "null";
        onAdShow();
        boolean mShowed = isReady();
        // Code 8 is sent with the readiness result either way; only a ready banner is shown at
        // once.
        NFAppLovinMax.AddListener(8, mType, this.mPlaceId, "", false, null, mShowed);
        if (mShowed) {
            onAdShowReady();
            showAd();
        }
    }

    @Override
    protected void showAd() {
        // Status becomes 2 even when the container or view is missing, in which case nothing is
        // made visible.
        mAdStatus = 2;
        if (mActivity != null &&
                adContainer != null
                && mAdView != null) {
            // Fields are checked again inside the task because onDestroy may clear mAdView before
            // the task runs.
            LibServices.mainThread().run(() -> {
                try {
                    if (mAdView != null) {
                        mAdView.startAutoRefresh();
                        mAdView.setVisibility(View.VISIBLE);
                    }
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    AdLog.exception("nf_max_lib", e);
                }
            });
        }
    }

    @Override
    public void closeAd() {
        // Only a shown banner (status 2) reports onAdClose and is hidden. Status always ends as 3,
        // so a later onAdLoaded stops refresh instead of showing the banner.
        if (mAdStatus == 2) {
            onAdClose();
            if (mActivity != null &&
                    adContainer != null
                    && mAdView != null) {
                LibServices.mainThread().run(() -> {
                    try {
                        if (mAdView != null) {
                            // Refresh is stopped only once an ad has loaded; the view and
                            // container are hidden either way.
                            if (mIsLoaded) {
                                mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");//強制
                                mAdView.stopAutoRefresh();
                            }
                            mAdView.setVisibility(View.GONE);
                        }
                        if (adContainer != null) {
                            adContainer.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Exceptions here are pushed through NFNotification rather than logged
                        // with AdLog as in showAd.
                        NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                    }
                });
            }
        }
        mAdStatus = 3;
    }
}
