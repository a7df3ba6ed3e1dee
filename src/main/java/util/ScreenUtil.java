/*
 * Reads the screen's width and height in pixels from the activity's resource display metrics.
 */
package util;

import android.app.Activity;

/**
 * The display's size in pixels.
 */
public class ScreenUtil {
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
