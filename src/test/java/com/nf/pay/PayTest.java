/*
 * Tests of Google Play billing, driven through JniService against a BillingClient that static test
 * hooks script: testFeatureResponse, testAnswerNextPurchase, testOwn and testLoseConnection. Tests
 * that shape startup call these hooks after newProcess and before start, so the reset of statics
 * happens before the hooks run. Other tests use launchAndWait and script only the next purchase.
 * Results are read from the PlatformMgr scripts sent to JS and from counts of log lines per tag.
 */
package com.nf.pay;

import static com.welrivo.puzzle.game.onet.AppLauncher.launch;
import static com.welrivo.puzzle.game.onet.AppLauncher.newProcess;
import static com.welrivo.puzzle.game.onet.AppLauncher.run;
import static com.welrivo.puzzle.game.onet.AppLauncher.scripts;
import static com.welrivo.puzzle.game.onet.AppLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.cocos2dx.javascript.service.JniService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Matches by substring, so one log line counts once no matter where the text appears in it.
     */
    private static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    private static void launchAndWait() {
        launch(null);
        // The 2 s run lets the startup store connection and SKU queries finish before a test pays.
        run(2000);
    }

    @Test
    public void theOldQueryAnswersWhenTheFeatureIsNotSupported() {
        newProcess();
        // With the feature check answering -2, startup falls back to the older query. That path is
        // logged once for subs, and still sends both SKU scripts.
        BillingClient.testFeatureResponse(-2);
        start(null);
        run(2000);

        List<String> skus = scripts("PlatformMgr.SendSkuDetails");
        assertEquals(2, skus.size());
        assertTrue(skus.get(0).startsWith("PlatformMgr.SendSkuDetails(`{'mType':1,'mPayList':[{'mPayId':1,"));
        // Micros are price times one million: 0.99 gives 990000.
        assertTrue(skus.get(1).contains("'mProductId':'onet_vip_weekly','mPrice':'\\$0.99','mPriceAmountMicros':990000"));
        assertEquals(1, count("nf_google_pay_lib", "old api skuType:subs"));
    }

    @Test
    public void anUnpaidPurchaseFails() {
        launchAndWait();

        // No answer is scripted, so the purchase is reported as a failure with status 2 for pay id
        // 1's product, plus one gp_waitpay event.
        JniService.JniPay(1);
        run(100);
        List<String> failed = scripts("PlatformMgr.OnPayCallBackFail");
        assertEquals(1, failed.size());
        assertTrue(failed.get(0).contains("'mProductId':'onet_coins_100'"));
        assertTrue(failed.get(0).contains("'mStatus':2"));
        assertEquals(1, count("FirebaseAnalytics", "gp_waitpay"));
        assertTrue(scripts("PlatformMgr.OnPayCallBack(").isEmpty());
    }

    @Test
    public void aPayIdThatIsNotConfiguredSendsNothing() {
        launchAndWait();

        JniService.JniPay(9);
        run(100);
        assertTrue(scripts("PlatformMgr.OnPayCallBack").isEmpty());
        // Pay id 9 has no product, so nothing reaches JS and the only trace is the log line.
        assertEquals(1, count("nf_google_pay_lib", "productId is null, payId:9"));
    }

    @Test
    public void aPaidConsumableIsDeliveredTrackedAndConsumed() {
        launchAndWait();

        // A success answer with a GPA order id drives the whole path: JS callback, analytics,
        // statistics, a revenue log and consumption using "token-" plus the order id.
        BillingClient.testAnswerNextPurchase(0, "GPA.1111-2222");
        JniService.JniPay(1);
        run(100);
        List<String> paid = scripts("PlatformMgr.OnPayCallBack(");
        assertEquals(1, paid.size());
        assertTrue(paid.get(0).contains("'mProductId':'onet_coins_100'"));
        assertTrue(paid.get(0).contains("'mStatus':1"));
        assertTrue(paid.get(0).contains("'mOrderId':'GPA.1111-2222'"));
        assertEquals(1, count("FirebaseAnalytics", "gp_buy_success"));
        assertEquals(1, count("StatisticService", "game_pay"));
        assertEquals(1, count("nf_singular_lib", "revenue 0.99 USD order GPA.1111-2222"));
        assertEquals(1, count("nf_google_pay_lib", "Consumption of item successful:token-GPA.1111-2222"));
    }

    @Test
    public void aPaidSubscriptionIsAcknowledged() {
        launchAndWait();

        BillingClient.testAnswerNextPurchase(0, "GPA.3333");
        JniService.JniPay(3);
        run(100);
        // Pay id 3 is the subscription, which is acknowledged and never consumed.
        assertTrue(scripts("PlatformMgr.OnPayCallBack(").get(0).contains("'mProductId':'onet_vip_weekly'"));
        assertEquals(1, count("nf_google_pay_lib", "Confirmation of successful purchase of the item."));
        assertEquals(0, count("nf_google_pay_lib", "Consumption of item successful"));
    }

    @Test
    public void anOrderIdNotFromPlayFails() {
        launchAndWait();

        // The same success answer as the paid case, but this order id fails with status 2 and no
        // success callback.
        BillingClient.testAnswerNextPurchase(0, "FAKE.1");
        JniService.JniPay(1);
        run(100);
        assertTrue(scripts("PlatformMgr.OnPayCallBack(").isEmpty());
        assertTrue(scripts("PlatformMgr.OnPayCallBackFail").get(0).contains("'mStatus':2"));
    }

    @Test
    public void anItemAlreadyOwnedGivesStatus100() {
        launchAndWait();

        // Answer 7 with no order id maps to status 100 in the failure script.
        BillingClient.testAnswerNextPurchase(7, null);
        JniService.JniPay(2);
        run(100);
        assertTrue(scripts("PlatformMgr.OnPayCallBackFail").get(0).contains("'mStatus':100"));
    }

    @Test
    public void ownedPurchasesAreReportedAtStartAndSubscriptionsOnCheck() {
        newProcess();
        // Both owned items are set before start, so the startup query reports each through
        // OnSubInit and acknowledges each.
        BillingClient.testOwn("onet_remove_ads", "inapp", "GPA.10");
        BillingClient.testOwn("onet_vip_weekly", "subs", "GPA.11");
        start(null);
        run(2000);

        List<String> owned = scripts("PlatformMgr.OnSubInit");
        assertEquals(2, owned.size());
        assertTrue(owned.stream().anyMatch(script -> script.contains("'mProductId':'onet_remove_ads'")));
        assertTrue(owned.stream().anyMatch(script -> script.contains("'mProductId':'onet_vip_weekly'")));
        assertEquals(2, count("nf_google_pay_lib", "Confirmation of successful purchase of the item."));

        JniService.JniCheckSubs();
        run(100);
        // JniCheckSubs reports only the subscription, as an mType 2 SKU script with status 1.
        List<String> skus = scripts("PlatformMgr.SendSkuDetails(`{'mType':2");
        assertEquals(1, skus.size());
        assertTrue(skus.get(0).contains("'mProductId':'onet_vip_weekly'"));
        assertTrue(skus.get(0).contains("'mStatus':1"));
    }

    @Test
    public void checkingWithoutSubscriptionsOnlyLogs() {
        launchAndWait();

        JniService.JniCheckSubs();
        run(100);
        assertTrue(scripts("PlatformMgr.SendSkuDetails(`{'mType':2").isEmpty());
        assertEquals(1, count("nf_google_pay_lib", "Valid subscription count: 0"));
    }

    @Test
    public void aLostConnectionIsRetriedEveryTwoSecondsAtMostMaxRetryCountTimes() {
        launchAndWait();
        assertEquals(1, count("nf_google_pay_lib", "Start connection"));

        BillingClient.testLoseConnection(true);
        // Reconnects are 2 s apart: none at 1.9 s and a second attempt by 2.1 s.
        run(1900);
        assertEquals(1, count("nf_google_pay_lib", "Start connection"));
        run(200);
        assertEquals(2, count("nf_google_pay_lib", "Start connection"));
        run(60000);
        // Seven attempts in about 62 s, where 2 s spacing alone would allow about 31, means the
        // first attempt plus six retries, after which retrying stops.
        assertEquals(7, count("nf_google_pay_lib", "Start connection"));
    }

    @Test
    public void aLostConnectionIsRestored() {
        launchAndWait();

        BillingClient.testLoseConnection(false);
        run(2100);
        // A reconnect that succeeds logs setup a second time, and purchases work again.
        assertEquals(2, count("nf_google_pay_lib", "onBillingSetupFinished"));
        BillingClient.testAnswerNextPurchase(0, "GPA.5555");
        JniService.JniPay(1);
        run(100);
        assertEquals(1, scripts("PlatformMgr.OnPayCallBack(").size());
    }

    @Test
    public void subscriptionsAskedForBeforeTheStoreConnectsAreReportedOnceItDoes() {
        newProcess();
        BillingClient.testOwn("onet_vip_weekly", "subs", "GPA.12");
        BillingClient.testLoseConnection(true);
        start(null);
        run(100);
        // This check happens while the store is unreachable. After the connection returns, a
        // second check runs, and the two checks together yield exactly one subscription report.
        JniService.JniCheckSubs();
        run(100);

        BillingClient.testLoseConnection(false);
        run(2000);
        JniService.JniCheckSubs();
        run(100);
        List<String> skus = scripts("PlatformMgr.SendSkuDetails(`{'mType':2");
        assertEquals(1, skus.size());
        assertTrue(skus.get(0).contains("'mProductId':'onet_vip_weekly'"));
    }
}
