package com.nf.notification;

import android.util.Log;

/**
 * A notice by name to the library registered under that name.
 */
public class NFNotification {
    /**
     * What a library registered under a notice's name implements to receive it.
     */
    public interface Listener {
        void onNotify(String event, Object data);
    }

    public static void PushData(String name, String event) {
        PushData(name, event, null);
    }

    public static void PushData(String name, String event, Object data) {
        Object target = sdk.SdkManager.getServiceRegistry().getService(name);
        if (target instanceof Listener) {
            ((Listener) target).onNotify(event, data);
        } else {
            Log.i("NFNotification", "no receiver for " + name + ": " + event + (data == null ? "" : " " + data));
        }
    }
}
