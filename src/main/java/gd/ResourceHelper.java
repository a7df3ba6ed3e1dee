package gd;

import android.app.Activity;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Resource and screen helpers of the ad library.
 */
public final class ResourceHelper {
    /** Logs the debug state of the ad library. */
    public static void logDebugState() {
        Log.d("nf_ad_lib", "debug on, verbose sdk log: " + AdLog.isPropertyTrue("debug.sdk.logcat.ad"));
    }

    /** An integer resource. */
    public static int getInteger(int resId) {
        return Cocos2dxActivity.getContext().getResources().getInteger(resId);
    }

    /** Whether the screen is a tablet's (smallest width 600 dp or more). */
    public static boolean isTablet(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
