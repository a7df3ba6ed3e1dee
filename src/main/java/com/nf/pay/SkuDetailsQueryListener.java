/*
 * Forwards an older SkuDetails query response to GooglePayService: code 0 hands the list and type
 * to onSkuDetailsLoaded, and any other code is logged as a Query failure through logBillingError.
 */
package com.nf.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import common.Logger;

class SkuDetailsQueryListener implements SkuDetailsResponseListener {
    final GooglePayService service;
    /**
     * onSkuDetailsLoaded uses this type only in its log output.
     */
    final String productType;

    SkuDetailsQueryListener(GooglePayService service, String productType) {
        this.service = service;
        this.productType = productType;
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
        if (Logger.isDebug()) {
            Logger.log(GooglePayService.LOG_TAG, "Old query results :", billingResult.toString());
        }
        if (billingResult.b() == 0) {
            service.onSkuDetailsLoaded(productType, list);
        } else {
            service.logBillingError(GooglePayService.PayOperation.Query, billingResult);
        }
    }


}
