/*
 * Stand-in for the Play billing library (obfuscated member names, as the game calls them).
 */
package com.android.billingclient.api;

public class PendingPurchasesParams {
    public static PendingPurchasesParams c() {
        return new PendingPurchasesParams();
    }

    /** Enables pending one-time products. */
    public PendingPurchasesParams b() {
        return this;
    }

    public PendingPurchasesParams a() {
        return this;
    }
}
