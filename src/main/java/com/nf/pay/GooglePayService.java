/*
 * Connects the app to Google Play Billing: it builds a product catalogue from the "Pay" config,
 * keeps one BillingClient connected with delayed retries, loads prices, launches purchases, and
 * consumes or acknowledges what was bought, reporting each step through a PayCallback. initConfig
 * fills payDataById and payDataByProductId with the same NFPayData objects, so price, status and
 * order updates made through one map show through the other. A successful setup runs
 * queryOwnedProducts, whose product queries come back through the two listener classes into
 * onProductDetailsLoaded or onSkuDetailsLoaded. Those handlers cache the details that
 * launchPurchaseFlow needs, so a product cannot be bought until its details have loaded. New
 * purchases arrive in onPurchasesUpdated2 and go through handlePurchases, while purchases already
 * owned at startup go through checkPurchase; getInstance creates the single instance and registers
 * it as "nf_google_pay_lib".
 */
package com.nf.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import paybase.BasePayService;
import paybase.PayCallback;
import paybase.PurchaseHelper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.nf.util.NFBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import common.BundleHelper;
import common.Logger;
import common.TextTools;

import json.JsonData;
import json.JsonTool;

import sdk.SdkManager;

import analytics.AnalyticsPlatform;

import singular.SingularService;

public class GooglePayService extends BasePayService {
    static final String LOG_TAG = "nf_google_pay_lib";

    protected JsonData payConfig;
    protected PayCallback callback;
    /**
     * The singleton stores the Activity passed to initConfig in mActivity, which is why the
     * static-field lint warning is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private static GooglePayService instance;

    /**
     * Gates automatic acknowledgement of purchases that are not consumed, both for new purchases
     * and for owned ones found at startup.
     */
    boolean autoAcknowledge = true;
    BillingClient billingClient;

    /**
     * Catalogue keyed by the pay id string exactly as it appears in the config, for example "3";
     * pay builds this key from the int pay id.
     */
    public Map<String, NFPayData> payDataById = new HashMap<>(); // key = pay id; value = NFPayData

    /**
     * Holds the same objects keyed by product id; if two config entries name the same product id,
     * the one read later during config parsing replaces the other here.
     */
    protected Map<String, NFPayData> payDataByProductId = new HashMap<>(); // key = product id; value = NFPayData
    /**
     * Product details from the new query API, map of <product Id, ProductDetails>
     */
    protected Map<String, ProductDetails> productDetailsById = new HashMap<>();
    /**
     * Product details from the old SkuDetails query API, key = mProductId; value = SkuDetails
     */
    protected Map<String, SkuDetails> skuDetailsById = new HashMap<>();

    /**
     * Stops startConnection from starting a second connection while one is still pending; cleared
     * when setup finishes or the service disconnects, and also reset by initConfig.
     */
    boolean connecting;
    /**
     * Product id of the most recent launch; handlePurchaseFailure reports a failure against this
     * product and then empties it, and a successful purchase leaves it unchanged.
     */
    String pendingProductId = "";
    /**
     * Set when a launch turns background ads off; whichever of onPurchasesUpdated2 or
     * handlePurchaseFailure runs first clears it and turns them back on.
     */
    boolean delayedInterstitial = false;
    /**
     * Billing API version reported with payment events.
     */
    String billingApiVersion = "7.1.1";
    /**
     * Counts reconnect attempts; because a finished setup resets it to 0, each run of disconnects
     * gets up to maxRetryCount (6) delayed retries.
     */
    int retryCount = 0;
    int maxRetryCount = 6;

    /**
     * Tracks a payment event.
     *
     * @param payData
     */
    protected void trackPayment(NFPayData payData) {
        // The order id is sent as nf_name and the product id as nf_source, so both must already be
        // set on payData when this runs.
        NFBundle data = NFBundle.create("nf_name", payData.mOrderId);
        data.putString("nf_source", payData.mProductId);
        data.putInt("nf_status", payData.mStatus);
        data.putString("nf_code", payData.mPriceCurrencyCode);
        // Price micros are divided by 1,000,000, so 1990000 micros is sent as 1.99 in the currency
        // given by nf_code.
        data.putFloat("nf_value", ((float) payData.mPriceAmountMicros) / 1000000);
        data.putString("pay_api", billingApiVersion);

        SdkManager.getEventManager().dispatch(AnalyticsPlatform.DataTower, "TrackNBundle", "game_pay", data);
        // The bundle is recycled as soon as dispatch returns and must not be touched after this
        // line.
        data.recycle();
    }

    /**
     * Called when the old SkuDetails query succeeds.
     *
     * @param skuType
     */
    public void onSkuDetailsLoaded(@NonNull String skuType, @NonNull List<SkuDetails> skuDetailsList) {
        // An empty list is only logged; the loop below then adds nothing and the callback is not
        // called.
        if (skuDetailsList.isEmpty()) {
            Logger.log(LOG_TAG, "onQuerySuccess_old list is null ");
        }
        // Once a response arrives from the old query, every later payment event reports this value
        // in pay_api instead of the default.
        this.billingApiVersion = "5.x.x";
        // 1. handle product list
        NFPayList uList = new NFPayList();
        // mType 1 marks a price list; reportValidSubscriptions sends owned subscriptions with
        // mType 2 through the same onPayList callback.
        uList.mType = 1;
        Logger.log(LOG_TAG, "old api skuType:", skuType, "Number of products list.size:" + Logger.valueOf(skuDetailsList.size()));

        for (int i = 0; i < skuDetailsList.size(); i++) {
            SkuDetails details = skuDetailsList.get(i);
            // i_productInfo:data extracted from product's list information
            NFPayData i_productInfo = findPayDataByProductId(details.d());
            if (i_productInfo != null) {
                // The entry was found using d() as its key, so the ids should match; a mismatch is
                // logged as an exception and the id is overwritten anyway.
                if (!i_productInfo.mProductId.equals(details.d())) {
                    Logger.exception(LOG_TAG, new Exception("old ProductId=" + i_productInfo.mProductId + ",details.getSku()=" + details.d()));
                }
                i_productInfo.mProductId = details.d();
                fillPriceFromSkuDetails(i_productInfo, details);
                uList.addData(i_productInfo);
                // Put productId as the key and save the product info to the local memory.
                skuDetailsById.put(details.d(), details);
                Logger.log(LOG_TAG, "old api =", Logger.toJson(i_productInfo));
            }
        }
        // The callback runs only when at least one configured product was priced in this response.
        if (uList.size() >= 1 && ((callback) != null)) {
            (callback).onPayList(uList);
        }
    }

    /**
     * Called when the product details query succeeds.
     *
     * @param skuType
     */
    public void onProductDetailsLoaded(@NonNull String skuType, @NonNull List<ProductDetails> productDetailsList) {
        // As with the old query, an empty list is logged and leads to no callback.
        if (productDetailsList.isEmpty()) {
            Logger.log(LOG_TAG, "onQuerySuccess list is null ");
        }
        // 1. handle product list
        NFPayList uList = new NFPayList();
        uList.mType = 1;
        if (Logger.isDebug()) {
            Logger.log(LOG_TAG, "skuType:", skuType, "Number of products list.size:" + Logger.valueOf(productDetailsList.size()));
        }
        for (int i = 0; i < productDetailsList.size(); i++) {
            ProductDetails productDetails = productDetailsList.get(i);
            // i_productInfo: For the data extracted from the product list information
            NFPayData i_productInfo = findPayDataByProductId(productDetails.b());
            if (i_productInfo != null) {
                if (!i_productInfo.mProductId.equals(productDetails.b())) {
                    Logger.exception(LOG_TAG, new Exception("ProductId=" + i_productInfo.mProductId + ",details.getSku()=" + productDetails.b()));
                }
                i_productInfo.mProductId = productDetails.b();
                // skuType decides whether the price comes from the first subscription offer or
                // from the one-time price.
                fillPriceFromProductDetails(i_productInfo, skuType, productDetails);
                uList.addData(i_productInfo);
                // Put productId as the key and save the product info to the local memory.
                productDetailsById.put(productDetails.b(), productDetails);
                Logger.log(LOG_TAG, Logger.toJson(i_productInfo));
            }
        }
        if (uList.size() >= 1 && ((callback) != null)) {
            (callback).onPayList(uList);
        }
    }

    /**
     * Copies the price information of the SkuDetails into the pay data.
     *
     * @param pProductInfo
     * @param purchase
     */
    public void fillPriceFromSkuDetails(NFPayData pProductInfo, SkuDetails purchase) {
        // Writes the three values into mPrice, mPriceAmountMicros and mPriceCurrencyCode, which
        // trackPayment and handlePurchase later turn into an amount.
        pProductInfo.mPrice = purchase.a();
        pProductInfo.mPriceAmountMicros = purchase.b();
        pProductInfo.mPriceCurrencyCode = purchase.c();
    }

    /**
     * Copies the price information of the ProductDetails into the pay data.
     *
     * @param pProductInfo
     * @param purchase
     */
    public void fillPriceFromProductDetails(NFPayData pProductInfo, @NonNull String skuType, ProductDetails purchase) {
        // Only "subs" and "inapp" set prices; any other type, a subscription with a null or empty
        // d() list, or a one-time product with a null a() leaves the fields as they were.
        if ("subs".equals(skuType)) {
            if (purchase.d() != null && !purchase.d().isEmpty()) {
                // Price of the first pricing phase of the first subscription offer
                pProductInfo.mPrice = purchase.d().get(0).b().a().get(0).a();
                pProductInfo.mPriceAmountMicros = purchase.d().get(0).b().a().get(0).b();
                pProductInfo.mPriceCurrencyCode = purchase.d().get(0).b().a().get(0).c();
            }
        } else if ("inapp".equals(skuType)) {
            if (purchase.a() != null) {
                pProductInfo.mPrice = purchase.a().a();
                pProductInfo.mPriceAmountMicros = purchase.a().b();
                pProductInfo.mPriceCurrencyCode = purchase.a().c();
            }
        }
    }

    /**
     * Get the corresponding product type based on the product ID.
     *
     * @param productId
     * @return The return result is inapp for consumed items, and subs for subscribed items.
     */
    protected String getProductType(String productId) {
        // Returns null for a product id that is not in the config, and handlePurchases then
        // neither consumes nor acknowledges the purchase.
        String pSkuType = null;
        if (payDataByProductId.containsKey(productId)) {
            NFPayData qPayData = payDataByProductId.get(productId);
            // Config Type 1 or 3 gives mPayType 1 and therefore "inapp"; any other type, or a null
            // entry, gives "subs".
            if ((qPayData == null) || (qPayData.mPayType != 1)) {
                pSkuType = "subs";
            } else {
                pSkuType = "inapp";
            }
        }
        return pSkuType;
    }

    /**
     * Connects asynchronously unless e() is already true or an attempt is pending; billingClient
     * must not be null, because the exception that follows is only caught and logged.
     */
    void startConnection() {
        try {
            if (!billingClient.e() && !connecting) {
                Logger.log(LOG_TAG, "BillingClient: Start connection...");
                connecting = true;
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        Logger.log(LOG_TAG, "onBillingSetupFinished ");
                        // Only code 0 goes on to query products and purchases; any other code is
                        // logged as a Setup error and nothing is queried.
                        if (billingResult.b() == 0) {
                            queryOwnedProducts();
                        } else {
                            logBillingError(PayOperation.Setup, billingResult);
                        }
                        // Runs after both outcomes, so even a failed setup restores the full retry
                        // budget and allows a new connection attempt.
                        retryCount = 0;
                        connecting = false;
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Logger.warn(LOG_TAG, "Initialization failed:onBillingServiceDisconnected");
                        connecting = false;
                        if (billingClient != null) {
                            try {
                                billingClient.c();
                            } catch (Exception ex) {
                                Logger.print("endConnection " + ex.getMessage());
                            }
                            // An ended client cannot connect again: the retry builds a new one.
                            billingClient = null;
                        }
                        // Retry the connection after a delay
                        if (retryCount < maxRetryCount) {
                            retryCount += 1;
                            Message msg = Message.obtain();
                            msg.what = 6602;
                            SdkManager.getActivityHelper().sendMessageDelayed(msg, 2000);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Logger.exception(LOG_TAG, ex);
        }
    }

    /**
     * Looks up the product ID of the pay ID and starts its purchase.
     *
     * @param payId
     */
    @Override
    public void pay(int payId) {
        // The pay id is turned into its decimal string to match the config keys; an unknown id
        // yields "" and only logs an error, with no callback.
        String pProductId = getProductIdByPayId(payId + "");
        if (!TextTools.isEmpty(pProductId)) {
            SdkManager.getTaskRunner().run(() -> launchPurchase(pProductId));
        } else {
            Logger.error(LOG_TAG, pProductId + "productId is null, payId:" + payId);
        }
    }

    private void launchPurchase(String uProductId) {
        launchPurchaseFlow(uProductId);
    }

    private void launchPurchaseFlow(String pProductId) {
        // A missing client only logs; unlike the other failure paths here it sends the user no
        // result.
        if ((null == billingClient)) {
            Logger.log(LOG_TAG, "Error occurred: Not initialized properly.");
            return;
        }
        // A launch happens only when e() returns true; otherwise the else branch at the end
        // reports a Purchase failure.
        if (billingClient.e()) {
            Logger.log(LOG_TAG, "You cannot play interstitial ads after switching to the background.");
            delayedInterstitial = true;
            // Background ads stay off until onPurchasesUpdated2 or handlePurchaseFailure turns
            // them back on.
            SdkManager.getActivityHelper().setBackgroundAdEnabled(false);
            // Stored so a failure reported later can be matched to this product's NFPayData.
            pendingProductId = pProductId;
            // A result code of -2 from the "fff" check selects the old SkuDetails path, the same
            // test queryProducts uses to pick its query.
            if (billingClient.isFeatureSupported("fff").b() == -2) {
                // Feature not supported: start the purchase flow with the old SkuDetails
                SkuDetails mSkuDetails = skuDetailsById.get(pProductId);
                if (mSkuDetails != null) {
                    BillingFlowParams billingFlowParams =
                            BillingFlowParams.a()
                                    .setSkuDetails(mSkuDetails)
                                    .a();
                    billingClient.launchBillingFlow(mActivity, billingFlowParams);
                } else {
                    // No SkuDetails is cached for this product, for instance because the price
                    // query has not returned, so the user gets a failure with status 2.
                    this.handlePurchaseFailure(PayOperation.Purchase, null);
                }
            } else {
                // Start the purchase flow with the ProductDetails
                ProductDetails i_productDetails = productDetailsById.get(pProductId);
                if (i_productDetails != null) {
                    ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    // Subscriptions need an offer token; the first offer in d() is used, the same
                    // offer whose first pricing phase fillPriceFromProductDetails priced.
                    if ("subs".equals(i_productDetails.c()) && (i_productDetails.d() != null)) { // subscriptions
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.a()
                                        .setProductDetails(i_productDetails)
                                        .setOfferToken(i_productDetails.d().get(0).a())
                                        .a());

                    } else { // inapp
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.a()
                                        .setProductDetails(i_productDetails)
                                        .a());
                    }
                    // Launch the billing flow. The result is delivered to the PurchasesUpdatedListener
                    BillingFlowParams billingFlowParams = BillingFlowParams.a()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .a();
                    billingClient.launchBillingFlow(mActivity, billingFlowParams);
                } else {
                    // No ProductDetails is cached for this product, so the purchase fails in the
                    // same way as on the old path.
                    this.handlePurchaseFailure(PayOperation.Purchase, null);
                }
            }
        } else {
            handlePurchaseFailure(PayOperation.Purchase, null);
        }
    }

    /**
     * Query currently owned products
     */
    public void queryOwnedProducts() {
        // Every step only starts work and returns before its results arrive; prices come back
        // through the query listeners, owned in-app items through checkPurchase.
        Logger.log(LOG_TAG, "Begin querying consumed product information.");
        queryProductsAsync("inapp");
        Logger.log(LOG_TAG, "Begin querying subscription product information.");
        queryProductsAsync("subs");

        Logger.log(LOG_TAG, "Begin querying valid subscription information.");
        // On the first run the subscription cache is empty, so this only starts the subs query and
        // reports nothing; a later querySubscriptions call reports the cached list.
        reportValidSubscriptions();

        Logger.log(LOG_TAG, "Begin querying the consumption product order status.");
        this.queryPurchasesAsync("inapp");
    }

    private void queryProductsAsync(String productType) {
        // Without an activity nothing is queried; otherwise the query itself runs through the SDK
        // task runner.
        if (mActivity == null) {
            Logger.error(LOG_TAG, "mActivity is null");
            return;
        }
        SdkManager.getTaskRunner().run(() -> queryProducts(productType));
    }

    private void queryProducts(String productType) {
        // With no client there is no BillingResult, so the error is logged with code 0 and message
        // "null".
        if (billingClient == null) {
            this.logBillingError(PayOperation.Query, null);
            return;
        }
        int payType; // 1 inapp; 2 subs
        if (productType.equals("subs")) {
            payType = 2;
        } else {
            payType = 1;
        }
        Logger.log(LOG_TAG, "Querying product type: ", productType);
        // An empty catalogue, as after a missing Pay config, ends the query here.
        if (payDataById.isEmpty()) {
            Logger.log(LOG_TAG, "Product configuration information not found.");
            return;
        }
        boolean isProductDetailsQuery = false;
        ArrayList<String> skuIdList = new ArrayList<>();
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        // Collects every configured entry of the requested pay type; even on the old path, an
        // empty list here means no query is sent at all.
        for (Map.Entry<String, NFPayData> pen : payDataById.entrySet()) {
            NFPayData value = pen.getValue();
            if (value.mPayType == payType) {
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.a()
                        .b(value.mProductId)
                        .c(productType)
                        .a();
                productList.add(product);
                Logger.log(LOG_TAG, "Product ID being queried:", value.mProductId);
            }
        }
        if (productList.isEmpty()) {
            if (payType == 1) {
                Logger.log(LOG_TAG, "Unable to find consumption product configuration information.");
            } else {
                Logger.log(LOG_TAG, "Subscription product configuration information not found.");
            }
            return;
        }
        // -2: feature not supported, fall back to the old SkuDetails query
        BillingResult res = billingClient.isFeatureSupported("fff");
        if (res.b() != -2) {
            isProductDetailsQuery = true;
        }
        if (!isProductDetailsQuery) {
            // Old SkuDetails query API
            for (Map.Entry<String, NFPayData> pen : payDataById.entrySet()) {
                NFPayData value = pen.getValue();
                if (value.mPayType == payType) {
                    skuIdList.add(value.mProductId);
                    Logger.log(LOG_TAG, "The product ID being queried:", value.mProductId);
                }
            }
            // execute the queries
            SkuDetailsParams.Builder uParams = SkuDetailsParams.c();
            uParams.setSkusList(skuIdList).setType(productType); //regular or subs
            // The listener keeps productType so the handler knows which type this response belongs
            // to.
            billingClient.querySkuDetailsAsync(uParams.a(), new SkuDetailsQueryListener(this, productType)); //regular or subs
        } else {
            // Query the product configuration information using the product IDs.
            QueryProductDetailsParams pQueryProductDetailsParams = QueryProductDetailsParams.a()
                    .setProductList(productList)
                    .a();
            billingClient.queryProductDetailsAsync(pQueryProductDetailsParams, new ProductDetailsQueryListener(this, productType));
        }
    }

    /**
     * Queries the owned purchases of the product type, then consumes or acknowledges them.
     * Subscription purchases are cached. Without a ready client no query runs, and a later check
     * may query the subscriptions again.
     */
    private void queryPurchasesAsync(String productType) {
        // A subs query that cannot run here gets no response to clear the in-progress flag, so it
        // is cleared now and getValidSubscriptions can try again later.
        if (productType.equals("subs") && (null == billingClient || !billingClient.e())) {
            subscriptionQuerying = false;
        }
        if (null == billingClient) {
            return;
        }
        // While the client is not ready this only starts a connection; a successful setup then
        // runs queryOwnedProducts, which asks for both purchase types again.
        if (!billingClient.e()) { // BillingClient is not ready
            startConnection();
        } else {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.a().setProductType(productType).a(), (result, purchaseList) -> {
                // Only code 0 processes the list; on any other code the subscription cache keeps
                // its value, null if never filled, so the next check queries again.
                if (result.b() == 0) {
                    for (Purchase purchase : purchaseList) {
                        // checkPurchase runs for every purchase whatever its state, and reports
                        // purchased ones to the callback through onOwnedPurchase.
                        boolean consume = checkPurchase(productType, purchase);
                        if (purchase.d() == 1) { //PurchaseState.PURCHASED
                            if (productType.equals("inapp")) {
                                if (consume) {
                                    consumePurchase(purchase.f());  // Consume purchases directly at startup
                                } else {
                                    // Owned in-app items that are not consumable are acknowledged
                                    // instead, when autoAcknowledge is on and i() returns false.
                                    if (autoAcknowledge && !purchase.i()) {
                                        acknowledgePurchase(purchase.f());
                                    }
                                }
                            } else if (productType.equals("subs")) {
                                if (autoAcknowledge && !purchase.i()) {
                                    acknowledgePurchase(purchase.f());
                                }
                            }
                        } else {
                            Logger.log(LOG_TAG, "Unpaid order:", PurchaseHelper.getProductId(purchase));
                        }
                    }
                    if (productType.equals("subs")) {
                        // The whole list, including purchases whose state is not 1, becomes the
                        // cache that getValidSubscriptions returns on later calls.
                        cachedSubscriptions = purchaseList;
                        Logger.log(LOG_TAG, "Cache subscription order information.");
                    }
                }
                // Cleared for every result code, so a failed query does not block later checks.
                if (productType.equals("subs")) {
                    subscriptionQuerying = false;
                }
            });
        }
    }

    /**
     * Acknowledge for the purchased item.
     *
     * @param purchaseToken
     */
    private void acknowledgePurchase(String purchaseToken) {
        // With no client the acknowledgement is skipped without any log.
        if (null == billingClient) {
            return;
        }
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.b()
                        .setPurchaseToken(purchaseToken)
                        .a();
        // The result is only logged; the callback is never told whether the acknowledgement
        // succeeded.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
                if (result.b() == 0) {
                    // The purchase has been acknowledged.
                    Logger.log(LOG_TAG, "Confirmation of successful purchase of the item.");
                } else {
                    logBillingError(PayOperation.AcKnowledgePurchase, result);
                }
            }
        });
    }

    /**
     * Reports the valid subscriptions to the callback.
     */
    public void reportValidSubscriptions() {
        // null means a subs query is pending or has just been started, so nothing is reported; an
        // empty list is logged and also sends no callback.
        List<Purchase> validSubscriptions = getValidSubscriptions();
        NFPayList uList = new NFPayList();
        // mType 2 tells the callback this is an owned-subscription list, not a price list.
        uList.mType = 2;
        if (validSubscriptions == null) {
            Logger.log(LOG_TAG, "Valid subscription count: -1 (Query failed).");
        } else if (validSubscriptions.isEmpty()) {
            Logger.log(LOG_TAG, "Valid subscription count: 0 (No valid subscriptions).");
        } else {
            Logger.log(LOG_TAG, "Valid subscription count:", Logger.valueOf(validSubscriptions.size()), "(Valid subscriptions)");
            for (int i = 0; i < validSubscriptions.size(); i++) {
                Purchase qOrderData = validSubscriptions.get(i);
                // The product id is read from the JSON that b() returns, under the key
                // "productId"; subscriptions to products that are not in the config are left out.
                JsonData i_jsonObject = JsonTool.parse(qOrderData.b());
                String i_productId = i_jsonObject.getText("productId");
                NFPayData i_productData = findPayDataByProductId(i_productId);
                if (i_productData != null) {
                    // This writes into the shared catalogue entry, so the same NFPayData also
                    // shows status 1 and the order id when reached through payDataById.
                    i_productData.mPurchaseTime = qOrderData.e();
                    i_productData.mStatus = 1;
                    i_productData.mOrderId = qOrderData.a();
                    uList.addData(i_productData);
                }
            }
            // Runs for any non-empty cache, even when none of its products is configured, in which
            // case the callback gets an empty list.
            if ((getCallback()) != null) {
                (getCallback()).onPayList(uList);
            }
        }
    }

    /**
     * Turns a purchase state into a label for log lines; 1, 2 and 0 have names and every other
     * value is "Unknown status.".
     */
    private String getPurchaseStateName(int pState) {
        if (1 == pState) {
            return "PURCHASED";
        } else if (2 == pState) {
            return "PENDING";
        } else if (0 == pState) {
            return "UNSPECIFIED_STATE";
        } else {
            return "Unknown status.";
        }
    }

    /**
     * Builds a client only when none exists and an activity is set, so after a disconnect cleared
     * billingClient this creates a new one; it then always calls startConnection.
     */
    void setupBillingClient() {
        Logger.log(LOG_TAG, "Create connection");
        if (billingClient == null && mActivity != null) {
            billingClient = BillingClient
                    .newBuilder(mActivity)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                            onPurchasesUpdated2(billingResult, purchases);
                        }
                    })
                    .enablePendingPurchases(PendingPurchasesParams
                            .c()
                            .b()
                            .a())
                    .a();
        }
        startConnection();
    }

    void onPurchasesUpdated2(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Background ads return 1000 ms later through message 6603 in myHandleMessage; clearing
        // the flag first keeps handlePurchaseFailure below from turning them on a second time.
        if (delayedInterstitial) {
            Logger.log(LOG_TAG, "Delay setting can play and switch background interstitial screen");
            delayedInterstitial = false;
            SdkManager.getActivityHelper().sendWhatDelayed(6603, null, 1000);
        }
        if (null == billingResult) {
            Logger.error(LOG_TAG, "doPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.b();
        if (Logger.isDebug()) {
            String debugMessage = billingResult.a();
            Logger.log(LOG_TAG, "doPurchasesUpdated responseCode:", responseCode + ", debugMessage:", debugMessage);
        }
        switch (responseCode) {
            case 0: // OK
                // Code 0 with no purchase list is still reported to the user as a failed purchase.
                if (purchases == null) {
                    Logger.log(LOG_TAG, "doPurchasesUpdated: null purchase list");
                    handlePurchaseFailure(PayOperation.Purchase, billingResult);
                } else {
                    handlePurchases(purchases);
                }
                break;
            case 1: // USER_CANCELED
                Logger.log(LOG_TAG, "doPurchasesUpdated: User canceled the purchase/User canceled");
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
                break;
            case 7: // ITEM_ALREADY_OWNED
                Logger.warn(LOG_TAG, "doPurchasesUpdated: The user already owns this item/User already owns this product");
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
                break;
            case 5: // DEVELOPER_ERROR
                Logger.warn(LOG_TAG, "doPurchasesUpdated: Developer error Configuration not recognized. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with the release key.");
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
                break;
            default:
                // Handle any other error codes.
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
                break;
        }
    }

    /**
     * Always logs the error; only Purchase failures reach the user callback, and billingResult is
     * null when the failure happened before the billing flow started.
     */
    void handlePurchaseFailure(@NonNull PayOperation operation, BillingResult billingResult) {
        logBillingError(operation, billingResult);
        if (operation == PayOperation.Purchase) {
            // Background ads were turned off for the billing flow; a purchase that fails before
            // the flow starts gets no update that turns them on again.
            if (delayedInterstitial) {
                delayedInterstitial = false;
                SdkManager.getActivityHelper().setBackgroundAdEnabled(true);
            }
            // call back
            NFPayData uNFPayData = null;
            // With no pending product the callback gets a blank NFPayData; otherwise it gets the
            // configured entry, or a blank one for an unknown id, and the pending id is cleared so
            // the failure is reported only once.
            if (TextUtils.isEmpty(pendingProductId)) {
                uNFPayData = new NFPayData();
            } else {
                uNFPayData = findPayDataByProductId(pendingProductId);
                if (uNFPayData == null) {
                    uNFPayData = new NFPayData();
                }
                pendingProductId = "";
            }
            // Code 7 gives status 100; every other code, including a cancel or a null result,
            // gives 2, and because the entry is shared this replaces any status stored earlier.
            if (billingResult != null && billingResult.b() == 7) { // ITEM_ALREADY_OWNED
                uNFPayData.mStatus = 100;
            } else {
                uNFPayData.mStatus = 2;
            }
            if (getCallback() != null) {
                (getCallback()).onPayResult(uNFPayData);
            }
        }
    }

    /**
     * Only logs; a null result is logged as code 0 with message "null", so in the log it looks the
     * same as a success code.
     */
    public void logBillingError(@NonNull PayOperation operation, BillingResult billingResult) {
        String msg = "null";
        int responseCode = 0;
        if (billingResult != null) {
            responseCode = billingResult.b();
            msg = billingResult.a();
            Logger.log(LOG_TAG, "Pay operation failed: tag=", operation.name(), ",responseCode=", Logger.valueOf(responseCode), "msg:", msg);
        } else {
            Logger.log(LOG_TAG, "Pay operation failed: tag=", operation.name(), ",responseCode=", Logger.valueOf(responseCode), "msg:" + msg);
        }
    }

    /**
     * Ends and drops the client; the next setupBillingClient builds a new one instead of reusing
     * this one.
     */
    public void endConnection() {
        if (billingClient != null) {
            billingClient.c();
            billingClient = null;
        }
    }

    @Override
    public void onDestroy() {
        endConnection();
        super.onDestroy();
    }

    /**
     * Handles each purchase, then consumes or acknowledges it based on the item type.
     *
     * @param purchases
     */
    private void handlePurchases(List<Purchase> purchases) {

        // handlePurchase runs first for every purchase, updating the entry and notifying the
        // callback; only purchases in state 1 are then consumed or acknowledged.
        for (Purchase purchase : purchases) {
            boolean consume = handlePurchase(purchase);
            if (purchase.d() == 1) { //PurchaseState.PURCHASED
                // The type comes from the config, not from the purchase, so a product that is not
                // in the config is neither consumed nor acknowledged.
                String qProductType = (getProductType(PurchaseHelper.getProductId(purchase)));
                // Example: config Type 1 is "inapp" and consumable, so it is consumed; Type 3 is
                // also "inapp", but handlePurchase returns false, so it is acknowledged instead.
                if ("inapp".equals(qProductType)) {
                    if (consume) {
                        consumePurchase(purchase.f());
                    } else {
                        if (autoAcknowledge && !purchase.i()) {
                            acknowledgePurchase(purchase.f());
                        }
                    }
                } else if ("subs".equals(qProductType)) {
                    if (autoAcknowledge && !purchase.i()) {
                        acknowledgePurchase(purchase.f());
                    }
                }
            } else {
                if (purchase.d() == 2) { //PurchaseState.PENDING
                    Logger.log(LOG_TAG, "Pending orders:", PurchaseHelper.getProductId(purchase));
                }
            }
        }
    }

    /**
     * Marks an owned purchase as purchased and notifies the callback.
     *
     * @param purchase Query for currently owned products
     * @return true if the item is consumable
     */
    public boolean checkPurchase(@NonNull String skuType, @NonNull Purchase purchase) {
        // Unlike handlePurchase, this sets no order id, sends no payment event and reports through
        // onOwnedPurchase instead of onPayResult.
        boolean bConsume = false;
        Logger.log(LOG_TAG, "Checking order (", skuType, "): Product ID:", PurchaseHelper.getProductId(purchase), "(Order status:", getPurchaseStateName(purchase.d()), ")");
        if (purchase.d() == 1) { //PurchaseState.PURCHASED
            String qProductId = PurchaseHelper.getProductId(purchase);
            NFPayData qGoodData = findPayDataByProductId(qProductId);
            if (qGoodData != null) {
                qGoodData.mStatus = 1;
                qGoodData.mPurchaseTime = purchase.e();
                // Only config Type 1 counts as consumable; Type 3 entries stay owned and are
                // acknowledged.
                if (qGoodData.mType == 1) {
                    bConsume = true;
                }
                if (Logger.isDebug()) {
                    Logger.log(LOG_TAG, "Checking order details:", purchase.toString(), "Is it a consumable item:", !bConsume ? "No" : "Yes");
                } else {
                    Logger.log(LOG_TAG, "Purchased item:", qProductId, "Is it a consumable item:", !bConsume ? "No" : "Yes");
                }
                if (getCallback() != null) {
                    (getCallback()).onOwnedPurchase(qGoodData);
                }
            } else {
                Logger.log(LOG_TAG, "Not found:", qProductId);
            }
        } else {
            Logger.log(LOG_TAG, "Not yet paid.");
        }
        return bConsume;
    }

    /**
     * Handling the purchase of a Google product
     *
     * @param purchase Handling purchases results
     * @return true if the item is consumable
     */
    boolean handlePurchase(@NonNull Purchase purchase) {
        // An unknown product still gets a blank NFPayData, so every purchase produces a callback
        // result.
        boolean bConsume = false;
        String qProductId = PurchaseHelper.getProductId(purchase);
        NFPayData qGoodData = findPayDataByProductId(qProductId);
        if (qGoodData == null) {
            qGoodData = new NFPayData();
        }
        qGoodData.mQuantity = purchase.g(); // Quantity
        qGoodData.mOrderId = purchase.a();
        if (purchase.d() == 1) { //PurchaseState.PURCHASED
            qGoodData.mStatus = 1;
            qGoodData.mPurchaseTime = purchase.e();
            // Google Play order IDs start with "GPA."
            if (qGoodData.mOrderId != null && !qGoodData.mOrderId.startsWith("GPA.")) {
                qGoodData.mStatus = 2;
                Exception iExcep = new Exception("Pay failed, OrderId is error"
                        + ", mOrderId=" + qGoodData.mOrderId);
                Logger.exception(LOG_TAG, iExcep);
            }
            trackPayment(qGoodData);
            if (getCallback() != null) {
                (getCallback()).onPayResult(qGoodData);
            }
            if (qGoodData.mStatus == 1) {
                SingularService singular = (SingularService) SdkManager.getServiceRegistry().getService("nf_singular_lib");
                if (singular != null) {
                    // Revenue uses the micros loaded by the price query, so 4990000 micros is sent
                    // as 4.99 along with the purchase.
                    float amount = ((float) qGoodData.mPriceAmountMicros) / 1000000;
                    singular.trackRevenue(qGoodData.mPriceCurrencyCode, amount, purchase);
                }
                SdkManager.getPurchaseTracker().onPurchased(qProductId);
            }
            Logger.log(LOG_TAG, "Pay Success:", qProductId);
            // This follows the config type even when the order id check failed, so such a purchase
            // is still consumed by handlePurchases.
            if (qGoodData.mType == 1) {
                bConsume = true;
            }
        } else {
            // Any state other than 1, such as a pending purchase, reaches the callback as status
            // 2; handlePurchases then logs pending ones separately.
            Logger.log(LOG_TAG, "Pay Failed2");
            qGoodData.mStatus = 2;
            if (getCallback() != null) {
                (getCallback()).onPayResult(qGoodData);
            }
        }
        return bConsume;
    }

    /**
     * Consumes the purchased item.
     *
     * @param productToken purchase token
     */
    protected void consumePurchase(String productToken) {
        // With no client nothing is consumed and nothing is logged.
        if (null == billingClient) {
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.b()
                        .setPurchaseToken(productToken)
                        .a();
        // The outcome is only logged; a failed consumption does not reach the callback.
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult result, @NonNull String purchaseToken) {
                if (result.b() == 0) {
                    Logger.log(LOG_TAG, "Consumption of item successful:", productToken);
                } else {
                    logBillingError(PayOperation.Consume, result);
                }
            }
        });
    }

    /**
     * Cached subscription purchases.
     */
    List<Purchase> cachedSubscriptions = null;
    /**
     * True while a subs query started for getValidSubscriptions is pending; in that time
     * getValidSubscriptions returns null instead of starting another query.
     */
    boolean subscriptionQuerying;

    /**
     * Check the valid subscription mechanism, which currently uses a client-side mechanism.
     *
     * @return The subscription list for success operation.
     * null for failed query
     */
    public List<Purchase> getValidSubscriptions() {
        // While a query is pending, null is returned even if an older cache exists.
        if (subscriptionQuerying) return null;
        // Once filled, the cache is returned unchanged; this method never refreshes it, and only a
        // successful subs query in queryPurchasesAsync replaces it.
        if (cachedSubscriptions == null) {
            subscriptionQuerying = true;
            Logger.log(LOG_TAG, "No subscription cache found. Proceed to query subscription order information.");
            queryPurchasesAsync("subs");
        }
        return cachedSubscriptions;
    }

    /**
     * Goes through getInstance, so calling it before initialize already creates and registers the
     * singleton.
     */
    public static void setCallback(PayCallback callback) {
        getInstance().callback = callback;
    }

    public PayCallback getCallback() {
        return callback;
    }

    public static void initialize(Activity activity) {
        getInstance().Init(activity);
    }

    public static GooglePayService getInstance() {
        // The first caller creates the instance and registers it with the service registry under
        // the same name the constructor logs.
        if (instance == null) {
            instance = new GooglePayService();
            SdkManager.getServiceRegistry().register("nf_google_pay_lib", instance);
        }
        return instance;
    }

    public GooglePayService() {
        LogVersionName("nf_google_pay_lib", "com.nf.pay.BuildConfig");
    }

    public String getProductIdByPayId(String pPayId) {
        // Returns "" instead of null for an unknown pay id or a null entry, and pay treats that as
        // missing.
        String pProductId = "";
        if (payDataById.containsKey(pPayId)) {
            NFPayData qNFPayData = payDataById.get(pPayId);
            if (qNFPayData != null) {
                pProductId = qNFPayData.mProductId;
            }
        }
        return pProductId;
    }

    protected NFPayData findPayDataByProductId(String pSku) {
        // Returns null for a product id that is not in the config; callers either skip the item or
        // fall back to a blank NFPayData.
        if (payDataByProductId.containsKey(pSku)) {
            NFPayData qGoodData = payDataByProductId.get(pSku);
            return qGoodData;
        }
        return null;
    }

    @Override
    public void Init(Activity activity) {
        initConfig(activity);
    }

    void initConfig(Activity activity) {

        // The activity has to be stored before setupBillingClient runs, because that method builds
        // no client without one.
        mActivity = activity;
        // With no config available, payConfig keeps any value it already had, so a second init
        // reuses the section parsed last time.
        if (SdkManager.getConfigManager().getConfig() != null) {
            payConfig = SdkManager.getConfigManager().getConfig().getJson("Pay");
        } else {
            Logger.error(LOG_TAG, "mPayObject(Pay config) is null");
        }
        // create dic for accessing quickly
        payDataById.clear();
        payDataByProductId.clear();
        if (payConfig != null) {
            Set<String> sets = payConfig.keySet();
            for (String key : sets) {
                JsonData payJsonObj = payConfig.getJson(key);
                if (Logger.isDebug()) {
                    Logger.log(LOG_TAG, "SKU configuration：", payJsonObj.toJsonString());
                }

                NFPayData goodItem = new NFPayData();
                // Config keys must be integer strings; a non-numeric key throws
                // NumberFormatException, which leaves initConfig before the billing client is set
                // up.
                goodItem.mPayId = Integer.parseInt(key); // pay id
                goodItem.mType = payJsonObj.getInt("Type");
                // Type 1 or 3 gives mPayType 1, queried as "inapp"; Type 2 or any other value
                // gives mPayType 2, queried as "subs".
                switch (goodItem.mType) {
                    case 1:
                    case 3:
                        goodItem.mPayType = 1;
                        break;
                    default:
                        goodItem.mPayType = 2;
                        break;
                }
                goodItem.mProductId = payJsonObj.getText("Value"); // productId
                payDataById.put(key, goodItem);
                // Both maps get the same object, which is what lets updates keyed by product id
                // show up under the pay id.
                payDataByProductId.put(goodItem.mProductId, goodItem);
            }
        } else {
            Logger.error(LOG_TAG, "Pay config Parse error!");
        }
        // init for google pay

        connecting = false;
        setupBillingClient();
    }

    @Override
    public void querySubscriptions() {
        // Reports from the subscription cache; a call made before the cache exists only starts a
        // query.
        reportValidSubscriptions();
    }

    @Override
    public void buy(int pPayId) {
        // buy and purchase both just forward to pay, so all three entry points behave the same
        // way.
        pay(pPayId);
    }

    @Override
    public void purchase(int id) {
        pay(id);
    }

    @Override
    public void myHandleMessage(Message msg) {
        // Handles the two delayed messages this class posts: 6603 from onPurchasesUpdated2 and
        // 6602 from the disconnect retry.
        Bundle info = msg.getData();
        if (info != null) {
            if (6603 == msg.what) {
                Logger.log(LOG_TAG, "After receiving the delay setting, you can play and switch to background interstitial screen.");
                SdkManager.getActivityHelper().setBackgroundAdEnabled(true);
            } else if (6602 == msg.what) {
                reconnect();
            }
            // The bundle is released after handling, whichever message arrived.
            BundleHelper.release(info);
        }
    }

    /**
     * Rebuilds the client if the disconnect handler cleared it, then connects; used by the delayed
     * retry.
     */
    public void reconnect() {
        setupBillingClient();
    }

    /**
     * Names the billing step in error logs, where logBillingError prints name(); Purchase is the
     * only operation whose failure also notifies the user callback.
     */
    public static enum PayOperation {
        Query("Query"),
        Purchase("Purchase"),
        Setup("Setup"),
        Consume("Consume"),
        AcKnowledgePurchase("AcKnowledgePurchase"),
        History("History");

        public String label = "";

        PayOperation(String lab) {
            this.label = lab;
        }
    }

}
