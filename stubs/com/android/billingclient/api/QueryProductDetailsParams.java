/*
 * Stand-in for the Play billing library (obfuscated member names, as the game calls them).
 */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> products;

    QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<Product> products;

        public Builder setProductList(List<Product> products) {
            this.products = products;
            return this;
        }

        /**
         * Builds with no checks, unlike the library, which throws on an empty product list or on
         * products of mixed types.
         */
        public QueryProductDetailsParams a() {
            return new QueryProductDetailsParams(products);
        }
    }

    public static class Product {
        final String productId;
        final String productType;

        Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static ProductBuilder a() {
            return new ProductBuilder();
        }
    }

    public static class ProductBuilder {
        private String productId;
        private String productType;

        /** The product id. */
        public ProductBuilder b(String productId) {
            this.productId = productId;
            return this;
        }

        /** The product type. */
        public ProductBuilder c(String productType) {
            this.productType = productType;
            return this;
        }

        public Product a() {
            return new Product(productId, productType);
        }
    }
}
