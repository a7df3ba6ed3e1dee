package com.nf.ad.data;

/**
 * An ad revenue record for the attribution libraries.
 */
public class AdRevenueData {
    public String eventType;
    public String adPlatform;
    public String currency;
    public double revenue;
    public String adType;
    public String adUnitId;
    public String networkName;

    public static AdRevenueData Create() {
        return new AdRevenueData();
    }

    /** Clears it once the libraries have it. */
    public void Recycle() {
        eventType = adPlatform = currency = adType = adUnitId = networkName = null;
        revenue = 0;
    }
}
