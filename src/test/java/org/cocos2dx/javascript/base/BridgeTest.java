/*
 * Tests the JniService entry points that JS calls into: reading device and network values by name,
 * running named actions, MoreGame, splash handling and sending scripts to JS. It also checks the
 * activity's back key, focus handling and ad container layout. Each test launches a new process
 * first. Scripts sent to JS are read back with scripts after the looper runs.
 */
package org.cocos2dx.javascript.base;

import static com.welrivo.puzzle.game.onet.AppLauncher.controller;
import static com.welrivo.puzzle.game.onet.AppLauncher.launch;
import static com.welrivo.puzzle.game.onet.AppLauncher.run;
import static com.welrivo.puzzle.game.onet.AppLauncher.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nf.notification.NFNotification;
import com.welrivo.puzzle.game.onet.AppActivity;
import com.welrivo.puzzle.game.onet.AppLauncher;
import com.welrivo.puzzle.game.onet.R;

import org.cocos2dx.javascript.service.JniService;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void jsReadsTheDevice() {
        AppActivity activity = launch(null);

        // The channel is the same through the named getter and the direct method.
        assertEquals("GooglePlay", JniService.customMethodGetString("GetChannel", ""));
        assertEquals("GooglePlay", JniService.GetChannel());
        assertEquals(Locale.getDefault().getLanguage(), JniService.customMethodGetString("GetLanguage", ""));
        assertEquals(Locale.getDefault().getCountry(), JniService.customMethodGetString("getCountryCode", ""));
        String deviceId = JniService.customMethodGetString("getMyDeviceId", "");
        assertFalse(deviceId.isEmpty());
        // The device id is non-empty and stays the same across calls.
        assertEquals(deviceId, JniService.customMethodGetString("getMyDeviceId", ""));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The format is width "*" height in pixels. A 480 by 800 display would give "480*800".
        assertEquals(width + "*" + height, JniService.customMethodGetString("getScreenResolution", ""));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), JniService.customMethodGetString("getAndroidVersion", ""));
        // An unknown name returns an empty string rather than failing.
        assertEquals("", JniService.customMethodGetString("noSuchName", ""));
    }

    @Test
    public void jsReadsTheNetwork() {
        AppActivity activity = launch(null);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        assertEquals(manager.getActiveNetworkInfo().getTypeName(), JniService.GetNetwork());
        // With no active network the result is "none"; otherwise it is the network's type name.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("none", JniService.GetNetwork());
    }

    @Test
    public void exitGameFinishesAndOpenGPStoreOpensTheStore() {
        AppActivity activity = launch(null);

        // An unknown action starts nothing and leaves the activity running.
        JniService.CustomMethodHan("noSuchName", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        JniService.CustomMethodHan("OpenGPStore", "");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's package id.
        assertEquals("market://details?id=com.welrivo.puzzle.game.onet", store.getDataString());

        JniService.CustomMethodHan("ExitGame", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGameNotifiesAndSkipsTheNextStart() {
        AppActivity activity = launch(null);
        List<String> notices = new ArrayList<>();
        // The listener registered under "HPMutual" receives the MoreGame event.
        SdkManager.getServiceRegistry().register("HPMutual", (NFNotification.Listener) (event, data) -> notices.add(event));
        assertFalse(activity.mIsAdClose);

        JniService.MoreGame();
        assertEquals(List.of("MoreGame"), notices);
        assertTrue(activity.mIsAdClose);
        // mIsAdClose stays set only until the next stop and start, which clears it.
        controller.pause().stop().start();
        assertFalse(activity.mIsAdClose);
    }

    @Test
    public void initGameAndHideSplash() {
        AppActivity activity = launch(null);
        View splash = activity.findViewById(R.id.splash);
        assertTrue(splash.isShown());

        JniService.InitGame();
        assertTrue(JniService.InitGameFished);
        // hideSplash removes the splash view from the hierarchy, but only after the looper runs.
        JniService.hideSplash();
        run(10);
        assertNull(activity.findViewById(R.id.splash));
    }

    @Test
    public void javaToJsEscapesOnTheGlThread() {
        launch(null);
        run(4000);
        Cocos2dxJavascriptJavaBridge.getEvaluated().clear();

        // Backtick, dollar and backslash each get a backslash before them, so a`b$c\d becomes
        // a\`b\$c\\d inside the template literal. The script is queued and evaluated only after
        // the looper runs.
        JniService.getInstance().JniJavaToJs("Echo", "a`b$c\\d");
        assertTrue(scripts("PlatformMgr.Echo").isEmpty());
        run(10);
        assertEquals(List.of("PlatformMgr.Echo(`a\\`b\\$c\\\\d`);"), scripts("PlatformMgr.Echo"));
    }

    @Test
    public void javaToJsWithoutActivityOnlyLogs() {
        // newProcess without a launch leaves no activity, so the call only logs a message
        // containing "is null" and evaluates nothing.
        AppLauncher.newProcess();

        JniService.getInstance().JniJavaToJs("Echo", "x");
        run(10);
        assertTrue(Cocos2dxJavascriptJavaBridge.getEvaluated().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("JniService").stream().anyMatch(item -> item.msg.contains("is null")));
    }

    @Test
    public void backKeyFocusesTheGameAndFocusHidesTheBars() {
        AppActivity activity = launch(null);
        // Focus is cleared first so that the focus asserted after the key comes from the back key.
        activity.getGLSurfaceView().clearFocus();

        // The back key is consumed and returns true, and it does not finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.getGLSurfaceView().hasFocus());
        assertFalse(activity.isFinishing());

        activity.onWindowFocusChanged(true);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Only these three flags are masked out and compared, so other UI flags may also be set.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }

    @Test
    public void theAdContainersLieHiddenOverTheGame() {
        AppActivity activity = launch(null);

        // All six ad containers are FrameLayouts, hidden at launch.
        for (int id : new int[]{R.id.banner_landscape, R.id.native_banner, R.id.banner_portrait,
                R.id.banner_top, R.id.native_ad, R.id.native_banner_other}) {
            View container = activity.findViewById(id);
            assertTrue(container instanceof FrameLayout);
            assertEquals(View.GONE, container.getVisibility());
        }
        // The two native banner containers take margin layout params and have distinct ids.
        assertTrue(activity.findViewById(R.id.native_banner).getLayoutParams() instanceof ViewGroup.MarginLayoutParams);
        assertTrue(activity.findViewById(R.id.native_banner_other).getLayoutParams() instanceof ViewGroup.MarginLayoutParams);
        assertNotEquals(R.id.native_banner, R.id.native_banner_other);
    }
}
