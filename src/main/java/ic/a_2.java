package ic;

import com.nf.ad.data.AdRevenueData;

/**
 * An attribution library that tracks ad revenue.
 */
public interface a_2 {
    void f(AdRevenueData data);
}
