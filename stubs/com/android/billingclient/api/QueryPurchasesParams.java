/*
 * Stand-in for the Play billing library (obfuscated member names, as the game calls them).
 */
package com.android.billingclient.api;

public class QueryPurchasesParams {
    final String productType;

    QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams a() {
            return new QueryPurchasesParams(productType);
        }
    }
}
