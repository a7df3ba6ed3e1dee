/*
 * Reads the CHANNEL string from the application's manifest meta-data through the package manager,
 * using the Cocos2dx activity's context.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The store channel that the manifest's meta-data CHANNEL names.
 */
public class ChannelUtil {
    public static String getChannel() {
        Context context = Cocos2dxActivity.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data, and the result is then an empty
            // string. A missing CHANNEL key, or a value that is not a string, also gives the empty
            // default.
            if (info.metaData != null) {
                return info.metaData.getString("CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("ChannelUtil", e);
        }
        return "";
    }
}
