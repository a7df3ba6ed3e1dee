package ic;

import com.nf.ad.data.AdRevenueData;

/**
 * An attribution library that tracks ad revenue.
 */
public interface AdRevenueTracker {
    void trackAdRevenue(AdRevenueData data);
}
