/*
 * Forwards a ProductDetails query response for one product type to GooglePayService: code 0 passes
 * the list to onProductDetailsLoaded, which caches and prices configured products, and any other
 * code is logged as a Query error.
 */
package com.nf.pay;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import common.Logger;

class ProductDetailsQueryListener implements ProductDetailsResponseListener {
    final GooglePayService service;
    /**
     * The type the query asked for; it decides which price fields are read.
     */
    final String productType;

    ProductDetailsQueryListener(GooglePayService service, String productType) {
        this.service = service;
        this.productType = productType;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
        if (Logger.isDebug()) {
            Logger.log(GooglePayService.LOG_TAG, "New query results:", billingResult.toString());
        }
        if (billingResult.b() == 0) {
            service.onProductDetailsLoaded(productType, list);
        } else {
            service.logBillingError(GooglePayService.PayOperation.Query, billingResult);
        }
    }
}
