package singular;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.nf.ad.data.AdRevenueData;

import ic.AdRevenueTracker;

/**
 * The attribution library's tracking. The attribution SDK is not packaged here: it logs what it
 * tracks.
 */
public class SingularService implements AdRevenueTracker {
    static final String TAG = "nf_singular_lib";

    public void trackRevenue(String currency, float amount, Purchase purchase) {
        Log.i(TAG, "revenue " + amount + " " + currency + " order " + purchase.a());
    }

    /** Ad revenue. */
    @Override
    public void trackAdRevenue(AdRevenueData data) {
        Log.i(TAG, data.eventType + " " + data.revenue + " " + data.currency + " " + data.adType + " " + data.networkName);
    }
}
