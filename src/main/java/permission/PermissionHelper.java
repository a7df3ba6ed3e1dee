package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import callback.PermissionCallback;

/**
 * Runtime permissions: a request waits under its code for the activity's result.
 */
public class PermissionHelper {
    private static final SparseArray<PermissionCallback> waiting = new SparseArray<>();

    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode, String permission, PermissionCallback callback) {
        waiting.put(requestCode, callback);
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Hands the result to the callback waiting under the code: 1 when every permission was
     * granted, else 0.
     */
    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = waiting.get(requestCode);
        if (callback == null) {
            return;
        }
        waiting.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted ? 1 : 0);
    }
}
