package sdk;

import android.app.Activity;

/**
 * Joins the game's activity to SdkManager.
 */
public class SdkHelper {
    public static void init(Activity activity) {
        SdkManager.getActivityHelper().setActivity(activity);
    }
}
