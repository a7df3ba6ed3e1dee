/*
 * Stand-in for the AppLovin MAX SDK: loads answer on the main looper, no network.
 */
package com.applovin.mediation;

/** A loaded ad of the stand-in network; each impression pays 0.001 USD. */
public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return 0.001;
    }
}
