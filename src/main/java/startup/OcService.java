package startup;

import android.app.Activity;
import android.util.Log;

import listener.OcCallback;

/**
 * The start-up service: records the activity and its mode, and reports it ready (state 0).
 */
public class OcService {
    private static OcService instance;
    private Activity mActivity;

    public static OcService getInstance() {
        if (instance == null) {
            instance = new OcService();
        }
        return instance;
    }

    public void init(Activity activity, int mode, OcCallback callback) {
        mActivity = activity;
        Log.i("OcService", "init mode " + mode + " for " + mActivity.getPackageName());
        callback.onCallBack(0, "ready");
    }
}
