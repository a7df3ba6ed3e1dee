package gd;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

/**
 * Device helpers of the ad library.
 */
public final class DeviceHelper {
    /** Whether the device is a low-RAM one. */
    public static boolean isLowRamDevice(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
