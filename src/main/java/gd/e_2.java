package gd;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

/**
 * Device helpers of the ad library.
 */
public final class e_2 {
    /** Whether the device is a low-RAM one. */
    public static boolean a(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    /** dp to px. */
    public static int c(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** dp to px. */
    public static int d(Context context, int dp) {
        return c(context, dp);
    }
}
