/*
 * Robolectric tests that drive the ad layer through JniService and NFAppLovinMax, then check two
 * things: the scripts the app hands to the JS engine, as recorded by
 * Cocos2dxJavascriptJavaBridge.getEvaluated, and the visibility, position and size of the ad
 * container views. Each test starts a new process with AppLauncher.launch and moves time forward
 * by idling the main looper with run. Expected scripts come from the status and loaded helpers.
 * Listeners and adapters are swapped in only after launch, because launch resets the app's statics
 * and would wipe them.
 */
package com.nf.ad;

import static com.welrivo.puzzle.game.onet.AppLauncher.controller;
import static com.welrivo.puzzle.game.onet.AppLauncher.launch;
import static com.welrivo.puzzle.game.onet.AppLauncher.run;
import static com.welrivo.puzzle.game.onet.AppLauncher.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.core.custom.NFAppLovinMax;
import com.applovin.core.custom.ad.AdReward;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.welrivo.puzzle.game.onet.AppActivity;
import com.welrivo.puzzle.game.onet.R;

import org.cocos2dx.javascript.service.JniService;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import json.JsonTool;
import kc.BidCallback;
import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Starts the app and runs it until the 1 s timer has started the SDK and the ads loaded. */
    private static AppActivity started() {
        // launch begins a new process, so ad objects, listeners and timers left over from an
        // earlier test are gone.
        AppActivity activity = launch(null);
        run(1500);
        // Clearing here drops the reports from the startup loads (StartTest counts nine
        // AdStatusListen scripts), so exact list comparisons see only what the test's own calls
        // cause.
        Cocos2dxJavascriptJavaBridge.getEvaluated().clear();
        return activity;
    }

    /**
     * All fields after the place id stay empty. For example, status(4, 8, "gift") gives
     * "PlatformMgr.AdStatusListen(`4##8##gift######`);", which is six "##"-separated fields.
     */
    private static String status(int type, int status, String placeId) {
        return "PlatformMgr.AdStatusListen(`" + type + "##" + status + "##" + placeId + "######`);";
    }

    /**
     * Same layout as status, but the status field is fixed at 4 and the unit id fills the fourth
     * field. For example, loaded(4, "gift", "max_rewarded_unit") gives
     * "PlatformMgr.AdStatusListen(`4##4##gift##max_rewarded_unit####`);".
     */
    private static String loaded(int type, String placeId, String unitId) {
        return "PlatformMgr.AdStatusListen(`" + type + "##4##" + placeId + "##" + unitId + "####`);";
    }

    @Test
    public void aRewardedAdPlaysRewardsAndLoadsAgain() {
        started();
        assertTrue(JniService.checkAd(4, ""));

        // Both calls happen before the looper runs. Both report status 8 at once, but only one
        // goes on through 11, 20, a reward with first field 1, status 1 and a reload. The other
        // ends in a reward with first field 2 and status 2.
        JniService.showAd(4, "gift");
        JniService.showAd(4, "gift");
        run(100);
        assertEquals(List.of(status(4, 8, "gift"), status(4, 8, "gift"),
                        "PlatformMgr.OnVideoAdReward(`2##4##gift######`);", status(4, 2, "gift"),
                        status(4, 11, "gift"), status(4, 20, "gift"),
                        "PlatformMgr.OnVideoAdReward(`1##4##gift######`);", status(4, 1, "gift"),
                        loaded(4, "gift", "max_rewarded_unit")),
                Cocos2dxJavascriptJavaBridge.getEvaluated());
        // checkAd is true again only because the reload reported after the show has finished
        // within the 100 ms run.
        assertTrue(JniService.checkAd(4, ""));
    }

    @Test
    public void anInterstitialShowsOnceReadyAndWaitsForItsCooldown() {
        started();

        JniService.showAd(3, "level_end");
        // Unlike the rewarded case, two back-to-back calls yield a single status-8 report in the
        // expected list.
        JniService.showAd(3, "level_end");
        run(100);
        assertEquals(List.of(status(3, 8, "level_end"), status(3, 22, "level_end"),
                        "PlatformMgr.OnVideoAdReward(`1##3##level_end######`);", status(3, 1, "level_end"),
                        loaded(3, "level_end", "max_interstitial_unit")),
                Cocos2dxJavascriptJavaBridge.getEvaluated());

        // Cleared so that the next list holds only what the "again" call produces.
        Cocos2dxJavascriptJavaBridge.getEvaluated().clear();
        // The ad has reported loaded, yet checkAd is false, so readiness here depends on more than
        // the load.
        assertFalse(JniService.checkAd(3, ""));
        JniService.showAd(3, "again");
        run(100);
        assertEquals(List.of(status(3, 8, "again"), "PlatformMgr.OnVideoAdReward(`2##3##again######`);", status(3, 2, "again")),
                Cocos2dxJavascriptJavaBridge.getEvaluated());

        // Advancing by exactly AdInterface.SHOW_COOLDOWN_MILLIS is enough for type 3 to count as
        // ready again.
        run(AdInterface.SHOW_COOLDOWN_MILLIS);
        assertTrue(JniService.checkAd(3, ""));
        assertTrue(JniService.checkAd(14, ""));
        JniService.showAd(14, "graphic");
        run(100);
        // Counted by prefix, so exactly one status-1 report for type 14 with place "graphic" is
        // required.
        assertEquals(1, scripts(status(14, 1, "graphic")).size());
    }

    @Test
    public void aBannerShowsRefreshesAndCloses() {
        AppActivity activity = started();
        // Type 2 is checked against the banner_portrait container; type 1 further down uses
        // banner_top.
        ViewGroup container = activity.findViewById(R.id.banner_portrait);

        JniService.showAd(2, "home");
        run(100);
        assertEquals(View.VISIBLE, container.getVisibility());
        MaxAdView banner = (MaxAdView) container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With no further calls, 30 s of looper time produce one new loaded report for the banner
        // unit, which comes from the refresh.
        run(30000);
        assertEquals(1, scripts(loaded(2, "home", "max_banner_unit")).size());

        // While the activity is paused, 60 s add no loaded report; 30 s after resume add one. The
        // refresh therefore waits while paused.
        controller.pause();
        run(60000);
        assertEquals(1, scripts(loaded(2, "home", "max_banner_unit")).size());
        controller.resume();
        run(30000);
        assertEquals(2, scripts(loaded(2, "home", "max_banner_unit")).size());

        // Closing hides both the container and the MaxAdView inside it.
        JniService.closeAd(2);
        run(100);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        JniService.showAd(1, "top");
        run(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_top).getVisibility());
    }

    @Test
    public void aNativeAdShowsWhereAndAsLargeAsAsked() {
        AppActivity activity = started();
        ViewGroup container = activity.findViewById(R.id.native_ad);
        AdParam param = new AdParam();
        // Type 5 with a position is passed straight to NFAppLovinMax rather than through
        // JniService.
        param.mType = 5;
        param.mPosX = 10;
        param.mPosY = 20;
        assertTrue(NFAppLovinMax.getInstance().CheckConfigAd(param));

        NFAppLovinMax.getInstance().ShowConfigAd(param);
        run(100);
        // Sizes are compared in pixels, so 260 by 240 is scaled by density. At a density of 2 that
        // would be 520 by 480 pixels.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof MaxNativeAdView);
        // The position is applied as raw x and y with no density scaling.
        assertEquals(10f, container.getX(), 0f);
        assertEquals(20f, container.getY(), 0f);
        assertEquals(Math.round(260 * density), container.getLayoutParams().width);
        assertEquals(Math.round(240 * density), container.getLayoutParams().height);
        // The advertiser view is looked up by app.res.ViewIds. Checking its resource entry name
        // confirms that this id resolves to advertiser_text_view in the app's resources.
        TextView advertiser = container.getChildAt(0).findViewById(app.res.ViewIds.advertiser_text_view);
        assertEquals("advertiser_text_view", activity.getResources().getResourceEntryName(advertiser.getId()));

        NFAppLovinMax.getInstance().CloseConfigAd(param);
        run(100);
        assertEquals(View.GONE, container.getVisibility());
        // Closing removes the native view as well as hiding the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adsWhoseContainerIsMissingStayHidden() {
        AppActivity activity = launch(null);
        for (int id : new int[]{R.id.banner_portrait, R.id.native_banner, R.id.native_ad}) {
            // The containers are removed before run(1500) starts the SDK, so every load and show
            // afterwards finds no view to use.
            View container = activity.findViewById(id);
            ((ViewGroup) container.getParent()).removeView(container);
        }
        run(1500);
        Cocos2dxJavascriptJavaBridge.getEvaluated().clear();
        AdParam param = new AdParam();
        param.mType = 5;
        param.mPosX = 10;

        NFAppLovinMax.getInstance().ShowConfigAd(param);
        JniService.showAd(2, "home");
        JniService.showAd(8, "");
        run(100);
        // Of the three shows, only the banner's status-8 report appears. The native ad and native
        // banner add no script.
        assertEquals(List.of(status(2, 8, "home")), Cocos2dxJavascriptJavaBridge.getEvaluated());
    }

    @Test
    public void aBidThatAnswersAfterTheBannerIsDestroyedIsDropped() {
        started();
        NFAppLovinMax max = NFAppLovinMax.getInstance();
        List<BidCallback> bids = new ArrayList<>();
        // The adapter is replaced by reflection with one that stores each bid callback without
        // answering, so the test controls when a bid returns.
        ReflectionHelpers.setField(max, "amazonAdAdapter", new AdAdapter() {
            public void Init(Activity activity, String appId) {
            }

            public void LoadBanner(String unitId, BidCallback callback) {
                bids.add(callback);
            }

            public void LoadInterstitial(String unitId, BidCallback callback) {
                bids.add(callback);
            }
        });
        // This load sends its bid through LoadBanner, so bids.get(0) is that banner's callback.
        max.GetAdObj(2, 1).loadAd();

        // The destroy comes before both a success and a failure answer; neither may reach JS.
        max.onDestroy();
        bids.get(0).onSuccess("amazon", null);
        bids.get(0).onFailure("amazon", null);
        run(100);
        assertTrue(Cocos2dxJavascriptJavaBridge.getEvaluated().isEmpty());
    }

    @Test
    public void nativeBannersShowOnceLoaded() {
        AppActivity activity = launch(null);
        ViewGroup container = activity.findViewById(R.id.native_banner);
        // The show comes before the 1 s timer has started the SDK, so the container stays hidden
        // at first.
        JniService.showAd(8, "");
        run(100);
        assertEquals(View.GONE, container.getVisibility());

        run(1500);
        // With no second show call, the banner appears once the load completes, holding one child
        // view.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        JniService.showAd(9, "");
        run(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_banner_other).getVisibility());
    }

    @Test
    public void theAppOpenAdShowsOnceTheSdkIsUpAndReportsPaidEventsAndImpressions() {
        launch(null);
        // The first app-open show is issued before the SDK is up, and its result is not checked
        // here.
        JniService.showAd(7, "");
        run(1500);
        List<AdInfo> revenue = new ArrayList<>();
        List<Integer> impressions = new ArrayList<>();
        // The listener is set only after startup, so the empty check below shows that nothing from
        // the first show reaches it.
        NFAppLovinMax.SetListener(new AdListener() {
            public void AdStatusListen(AdInfo adInfo) {
            }

            public void OnVideoAdReward(AdInfo adInfo) {
            }

            public void onAdRevenueListen(AdInfo adInfo) {
                revenue.add(adInfo);
            }

            public void onAdImpressionListen(AdInfo adInfo) {
                impressions.add(adInfo.mType);
            }
        });
        assertTrue(impressions.isEmpty());

        JniService.showAd(7, "");
        JniService.showAd(3, "");
        run(100);
        // Impressions arrive in call order, 7 then 3, but only one revenue event is recorded for
        // the two shows.
        assertEquals(List.of(7, 3), impressions);
        assertEquals(1, revenue.size());
        // The revenue value also reaches the StatisticService log.
        assertTrue(ShadowLog.getLogsForTag("StatisticService").stream().anyMatch(item -> item.msg.startsWith("ad revenue 0.001")));
    }

    @Test
    public void aUnitThatFailsStaysNotReadyAndWaitsLongerEachTime() {
        launch(null);
        NFAppLovinMax max = NFAppLovinMax.getInstance();
        // The parameters are replaced by a config that holds only this key, and CreatorAd builds a
        // type-4 AdReward ad from it.
        max.mParaObject = new AdBase.ParaObject(JsonTool.parse("{\"lib_rv_unit_Id\":\"\"}"));
        max.CreatorAd("lib_rv_unit_Id", AdReward.class, 4);

        run(20000);
        // The prefix counts status-5 reports for type 4. Five arrive within 20 s but only one more
        // in the next 12 s, so the gaps between retries grow.
        assertEquals(5, scripts("PlatformMgr.AdStatusListen(`4##5").size());
        assertFalse(JniService.checkAd(4, ""));
        run(12000);
        assertEquals(6, scripts("PlatformMgr.AdStatusListen(`4##5").size());
    }

    @Test
    public void unknownTypesAndAMissingLibraryGiveFalse() {
        started();

        // An unknown type is not ready, and show and close calls for it produce no script at all.
        assertFalse(JniService.checkAd(99, ""));
        JniService.showAd(99, "");
        JniService.closeAd(99);
        run(100);
        assertTrue(Cocos2dxJavascriptJavaBridge.getEvaluated().isEmpty());

        // With the "nf_ad_lib" service set to null, checkAd is false even for type 4, which was
        // ready after startup.
        SdkManager.getServiceRegistry().register("nf_ad_lib", null);
        assertFalse(JniService.checkAd(4, ""));
    }

    @Test
    public void theAdInspectorOpensOnTheUiThread() {
        started();

        NFAppLovinMax.getInstance().ShowAdInspector();
        // The inspector log appears only after the looper has run, so ShowAdInspector posts its
        // work instead of calling it directly.
        run(10);
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").stream().anyMatch(item -> item.msg.equals("showMediationDebugger")));
    }
}
