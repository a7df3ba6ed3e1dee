/*
 * Robolectric tests that start the game activity through AppLauncher with an optional deep link
 * and then drive it with run. They check, through the scripts it reports, what startup sends to
 * the JavaScript side, and through ShadowLog what reaches the analytics and ad-revenue logs. The
 * tests cover remote-config A/B defaults, the deep link followed by an empty one, the one-second
 * ad start, pay and ad events, and the singletons that the registry hands out.
 */
package sdk;

import static com.welrivo.puzzle.game.onet.AppLauncher.launch;
import static com.welrivo.puzzle.game.onet.AppLauncher.run;
import static com.welrivo.puzzle.game.onet.AppLauncher.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.applovin.core.custom.NFAppLovinMax;
import com.applovin.sdk.AppLovinSdk;
import com.nf.pay.GooglePayService;
import com.welrivo.puzzle.game.onet.AppActivity;

import org.cocos2dx.javascript.service.JniService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupServicesTest {

    /**
     * True when any log line under the tag contains the text, so the match is on a substring:
     * "Init" also matches longer messages.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void remoteConfigDefaultsReachJsAndTheAbTest() {
        launch(null);
        run(100);

        // The comparison is on the exact string, so key order matters, and so does the interval
        // being a quoted string rather than a number.
        assertEquals("{\"ab_group\":\"A\",\"ads_interval_seconds\":\"60\"}", AppActivity.abTestConfig);
        // The JSON sits inside backticks, a JavaScript template literal, so its double quotes need
        // no escaping; exactly one such call is expected.
        assertEquals(1, scripts("PlatformMgr.NotifyABTest(`" + AppActivity.abTestConfig + "`);").size());
        assertTrue(logged("AbTest", "Init"));
    }

    @Test
    public void anEmptyDeepLinkFollowsThreeSecondsAfterStart() {
        launch("onet://level/3");
        run(2900);
        // At 2900 ms only the link given to launch has been passed on; the empty call is expected
        // once three seconds have passed, and 2900 + 200 = 3100 ms is past that.
        assertEquals(1, scripts("PlatformMgr.reciveDeepLinkInfo").size());

        run(200);
        assertEquals(List.of("PlatformMgr.reciveDeepLinkInfo(`onet://level/3`);", "PlatformMgr.reciveDeepLinkInfo(``);"),
                scripts("PlatformMgr.reciveDeepLinkInfo"));
    }

    @Test
    public void theOneSecondTimerStartsTheAdsAndNoOtherMessageDoes() {
        AppActivity activity = launch(null);
        // Sends a message with an unrelated what value at once; the asserts that follow show it
        // neither initialises AppLovin nor emits any ad status.
        SdkManager.getActivityHelper().sendWhatDelayed(12345, null, 0);
        // 900 ms falls before the one-second timer; after the next 200 ms, 1100 ms falls after it.
        run(900);
        assertFalse(AppLovinSdk.getInstance(activity).isInitialized());
        assertTrue(scripts("PlatformMgr.AdStatusListen").isEmpty());

        run(200);
        assertTrue(AppLovinSdk.getInstance(activity).isInitialized());
        // Nine status calls follow the start, and the further 5000 ms adds none, so the start
        // happens once.
        assertEquals(9, scripts("PlatformMgr.AdStatusListen").size());
        run(5000);
        assertEquals(9, scripts("PlatformMgr.AdStatusListen").size());
    }

    @Test
    public void eventsReachTheAnalytics() {
        launch(null);
        // Runs past the one-second ad start before paying and showing an ad.
        run(2000);

        // No answer is prepared, so the billing client answers this purchase unpaid and only the
        // waiting event is expected.
        JniService.JniPay(2);
        run(100);
        assertTrue(logged("FirebaseAnalytics", "logEvent gp_waitpay"));

        // Code 0 makes only the next purchase paid, with this order id; success must then reach
        // both the Firebase Analytics log and the DataTower log.
        BillingClient.testAnswerNextPurchase(0, "GPA.1234-5678");
        JniService.JniPay(2);
        run(100);
        assertTrue(logged("FirebaseAnalytics", "logEvent gp_buy_success"));
        assertTrue(logged("StatisticService", "DataTower TrackNBundle game_pay"));

        JniService.showAd(3, "level_end");
        run(100);
        // 0.001 and AppLovin are what MaxAd's getRevenue and getNetworkName return, and INTER is
        // the label of MaxAdFormat.INTERSTITIAL.
        assertTrue(logged("StatisticService", "ad revenue 0.001 INTER AppLovin"));
        assertTrue(logged("nf_singular_lib", "AdRevenue 0.001 USD INTER AppLovin"));
    }

    @Test
    public void theRegistryServesThePayAndAdLibraries() {
        launch(null);

        // The fully qualified core.SdkManager is a different class from the unqualified SdkManager
        // above, which resolves to this package; assertSame demands the very singleton instances.
        assertSame(GooglePayService.getInstance(), core.SdkManager.getInstance().getPurchaseCore());
        assertSame(NFAppLovinMax.getInstance(), core.SdkManager.getInstance().getAdLib("nf_ad_lib"));
    }
}
