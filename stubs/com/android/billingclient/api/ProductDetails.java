/*
 * Stand-in for the Play billing library (obfuscated member names, as the game calls them).
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * A product: b() id, c() type, a() the one-time price (in-app), d() the offers (subscriptions).
 * Every product here costs the same: 0.99 USD.
 */
public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String b() {
        return productId;
    }

    public String c() {
        return productType;
    }

    public Price a() {
        return "inapp".equals(productType) ? new Price() : null;
    }

    public List<SubscriptionOfferDetails> d() {
        return "subs".equals(productType) ? Collections.singletonList(new SubscriptionOfferDetails(productId)) : null;
    }

    /** a() formatted price, b() micros, c() currency. */
    public static class Price {
        public String a() {
            return "$0.99";
        }

        public long b() {
            return 990000L;
        }

        public String c() {
            return "USD";
        }
    }

    /** a() the offer token, b() its pricing phases. */
    public static class SubscriptionOfferDetails {
        private final String productId;

        SubscriptionOfferDetails(String productId) {
            this.productId = productId;
        }

        public String a() {
            return "offer-" + productId;
        }

        public PricingPhases b() {
            return new PricingPhases();
        }
    }

    public static class PricingPhases {
        public List<Price> a() {
            return Collections.singletonList(new Price());
        }
    }
}
