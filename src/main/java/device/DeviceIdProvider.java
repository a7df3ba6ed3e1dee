/*
 * Returns an id that stays the same across calls. The system ANDROID_ID is used when it is
 * non-empty. Otherwise a random UUID is saved under uuid in the private preferences file device_id
 * and read back on later calls.
 */
package device;

import android.app.Activity;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's id: ANDROID_ID, or else a UUID made once and kept in the app's preferences.
 */
public class DeviceIdProvider {
    private static DeviceIdProvider instance;

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    public String getDeviceId(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = activity.getSharedPreferences("device_id", Activity.MODE_PRIVATE);
        String id = preferences.getString("uuid", null);
        // A UUID is made only when none is stored yet. apply writes it asynchronously, and the new
        // value is returned at once.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
