package abtest;

import android.app.Activity;
import android.util.Log;

/**
 * The A/B test groups, set up once the remote config has arrived.
 */
public class AbTest {
    private static AbTest instance;
    private Activity mActivity;

    public static AbTest getInstance() {
        if (instance == null) {
            instance = new AbTest();
        }
        return instance;
    }

    public void Init(Activity activity) {
        mActivity = activity;
        Log.i("AbTest", "Init " + mActivity.getLocalClassName());
    }
}
