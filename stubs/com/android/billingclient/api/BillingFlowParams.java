/*
 * Stand-in for the Play billing library (obfuscated member names, as the game calls them).
 */
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final SkuDetails skuDetails;
    final List<ProductDetailsParams> productDetailsParams;

    BillingFlowParams(SkuDetails skuDetails, List<ProductDetailsParams> productDetailsParams) {
        this.skuDetails = skuDetails;
        this.productDetailsParams = productDetailsParams;
    }

    public static Builder a() {
        return new Builder();
    }

    /** The product that the flow buys. */
    String productId() {
        return skuDetails != null ? skuDetails.d() : productDetailsParams.get(0).productDetails.b();
    }

    public static class Builder {
        private SkuDetails skuDetails;
        private List<ProductDetailsParams> productDetailsParams;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParams) {
            this.productDetailsParams = productDetailsParams;
            return this;
        }

        /**
         * Builds with no checks, where the library's build throws if no product details or
         * SkuDetails were set.
         */
        public BillingFlowParams a() {
            return new BillingFlowParams(skuDetails, productDetailsParams);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails productDetails;

        ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static ParamsBuilder a() {
            return new ParamsBuilder();
        }
    }

    public static class ParamsBuilder {
        private ProductDetails productDetails;

        public ParamsBuilder setProductDetails(ProductDetails productDetails) {
            this.productDetails = productDetails;
            return this;
        }

        /**
         * The offer token is dropped, while the library keeps it and requires one for subscription
         * products.
         */
        public ParamsBuilder setOfferToken(String offerToken) {
            return this;
        }

        public ProductDetailsParams a() {
            return new ProductDetailsParams(productDetails);
        }
    }
}
