/*
 * Launches the app, runs four seconds of main-looper time and checks the scripts sent to JS during
 * startup. These are one A/B test notice, two SKU detail messages, two deep-link reports and nine
 * ad status reports. A second launch with a data URI checks that the link reaches JS in the first
 * deep-link report.
 */
package com.welrivo.puzzle.game.onet;

import static com.welrivo.puzzle.game.onet.AppLauncher.launch;
import static com.welrivo.puzzle.game.onet.AppLauncher.run;
import static com.welrivo.puzzle.game.onet.AppLauncher.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theAppStartsAndTalksToJs() {
        launch(null);
        run(4000);

        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals("Tile2Application onCreate")));
        assertEquals(List.of("PlatformMgr.NotifyABTest(`{\"ab_group\":\"A\",\"ads_interval_seconds\":\"60\"}`);"),
                scripts("PlatformMgr.NotifyABTest"));
        List<String> skus = scripts("PlatformMgr.SendSkuDetails");
        assertEquals(2, skus.size());
        assertTrue(skus.get(0).contains("'mProductId':'onet_coins_100','mPrice':'\\$0.99'"));
        assertTrue(skus.get(0).contains("'mProductId':'onet_remove_ads'"));
        assertTrue(skus.get(1).contains("'mProductId':'onet_vip_weekly','mPrice':'\\$0.99'"));
        assertEquals(List.of("PlatformMgr.reciveDeepLinkInfo(``);", "PlatformMgr.reciveDeepLinkInfo(``);"),
                scripts("PlatformMgr.reciveDeepLinkInfo"));
        List<String> adStatus = scripts("PlatformMgr.AdStatusListen");
        // The total is exact, so any added or removed startup ad report changes it.
        assertEquals(9, adStatus.size());
        assertTrue(adStatus.contains("PlatformMgr.AdStatusListen(`4##4####max_rewarded_unit####`);"));
    }

    @Test
    public void aLinkThatStartsTheAppReachesJs() {
        launch("onet://level/7");
        run(4000);

        // The launch URI fills only the first report; the second stays empty, as it does in a
        // plain launch.
        assertEquals(List.of("PlatformMgr.reciveDeepLinkInfo(`onet://level/7`);", "PlatformMgr.reciveDeepLinkInfo(``);"),
                scripts("PlatformMgr.reciveDeepLinkInfo"));
    }
}
