/*
 * Base class of the pay services. checkSubscriptions from PurchaseCore forwards to the subclass's
 * querySubscriptions. mActivity is left for subclasses to set and is cleared in onDestroy.
 * myHandleMessage does nothing unless overridden, and SdkManager's ServiceRegistry hands it the
 * activity's messages.
 */
package paybase;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import purchase.PurchaseCore;

/**
 * Base of the pay libraries.
 */
public abstract class BasePayService implements PurchaseCore {
    protected Activity mActivity;

    /**
     * Logs the library's version, read from its BuildConfig when it is packaged.
     */
    protected void LogVersionName(String tag, String buildConfigClass) {
        String version;
        // The version is the public static VERSION_NAME field of the named class, read by
        // reflection. A missing class or field logs unknown instead.
        try {
            version = String.valueOf(Class.forName(buildConfigClass).getField("VERSION_NAME").get(null));
        } catch (ReflectiveOperationException e) {
            version = "unknown";
        }
        Log.i(tag, "version " + version);
    }

    public abstract void Init(Activity activity);

    public abstract void buy(int payId);

    public abstract void purchase(int id);

    public abstract void querySubscriptions();

    @Override
    public void checkSubscriptions() {
        querySubscriptions();
    }

    public void myHandleMessage(Message msg) {
    }

    public void onDestroy() {
        mActivity = null;
    }
}
