/*
 * Stand-in for the Play billing library (obfuscated member names, as the game calls them).
 */
package com.android.billingclient.api;

import com.google.gson.JsonObject;

/**
 * A purchase: a() order id, b() JSON, d() state (1 purchased), e() time, f() token, g() quantity,
 * i() acknowledged.
 */
public class Purchase {
    final String productId;
    final String productType;
    private final String orderId;
    private final long time = System.currentTimeMillis();
    boolean acknowledged;

    Purchase(String productId, String productType, String orderId) {
        this.productId = productId;
        this.productType = productType;
        this.orderId = orderId;
    }

    public String a() {
        return orderId;
    }

    public String b() {
        JsonObject json = new JsonObject();
        json.addProperty("orderId", orderId);
        json.addProperty("productId", productId);
        json.addProperty("purchaseToken", f());
        json.addProperty("purchaseState", d());
        json.addProperty("purchaseTime", time);
        json.addProperty("quantity", g());
        json.addProperty("acknowledged", acknowledged);
        return json.toString();
    }

    public int d() {
        return 1;
    }

    public long e() {
        return time;
    }

    public String f() {
        return "token-" + orderId;
    }

    public int g() {
        return 1;
    }

    public boolean i() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + b();
    }
}
