/*
 * Stand-in for the Play billing library (obfuscated member names, as the game calls them).
 */
package com.android.billingclient.api;

/** A product of the old query: d() id, a() price, b() micros, c() currency. */
public class SkuDetails {
    private final String sku;
    private final ProductDetails.Price price = new ProductDetails.Price();

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String d() {
        return sku;
    }

    public String a() {
        return price.a();
    }

    public long b() {
        return price.b();
    }

    public String c() {
        return price.c();
    }
}
