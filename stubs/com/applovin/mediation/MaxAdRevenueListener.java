/*
 * Stand-in for the AppLovin MAX SDK: loads answer on the main looper, no network.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
