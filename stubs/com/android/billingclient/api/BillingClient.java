/*
 * Stand-in for the Play billing library (obfuscated member names, as the game calls them).
 * There is no store here: it connects, answers every product it is asked for with a price, owns
 * nothing, and answers every purchase unpaid (USER_CANCELED). An ended client cannot connect again. Only a test's own call
 * (testOwn, testAnswerNextPurchase, testFeatureResponse, testLoseConnection) changes that.
 * Answers come on the main looper, as the library gives them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<BillingClient> clients = new ArrayList<>();
    private static int featureResponse;
    private static Integer nextPurchaseCode;
    private static String nextOrderId;
    private static boolean refuseConnections;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private BillingClientStateListener stateListener;
    private boolean ready;
    private boolean closed;

    BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
        clients.add(this);
    }

    /** Test only: the user owns this product. */
    public static void testOwn(String productId, String productType, String orderId) {
        owned.add(new Purchase(productId, productType, orderId));
    }

    /** Test only: the next purchase answers this code; 0 delivers it paid, with this order id. */
    public static void testAnswerNextPurchase(int responseCode, String orderId) {
        nextPurchaseCode = responseCode;
        nextOrderId = orderId;
    }

    /** Test only: what isFeatureSupported answers (-2: not supported). */
    public static void testFeatureResponse(int responseCode) {
        featureResponse = responseCode;
    }

    /** Test only: the connection is lost; with refuse, later connections are lost too. */
    public static void testLoseConnection(boolean refuse) {
        refuseConnections = refuse;
        for (BillingClient client : clients) {
            if (client.ready) {
                client.ready = false;
                client.handler.post(client.stateListener::onBillingServiceDisconnected);
            }
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == 0 ? "" : "response " + code);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Whether it is connected. */
    public boolean e() {
        return ready;
    }

    /** Ends the connection; the client cannot be used again. */
    public void c() {
        ready = false;
        closed = true;
    }

    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        handler.post(() -> {
            if (closed) {
                listener.onBillingSetupFinished(result(-1));
            } else if (refuseConnections) {
                listener.onBillingServiceDisconnected();
            } else {
                ready = true;
                listener.onBillingSetupFinished(result(0));
            }
        });
    }

    /**
     * The feature name is ignored, so every feature gets the same code; the library answers each
     * feature on its own.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(featureResponse);
    }

    /**
     * Every requested id comes back as a product, including ids the library would leave out as
     * unknown.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        handler.post(() -> listener.onProductDetailsResponse(result(0), details));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        handler.post(() -> listener.onSkuDetailsResponse(result(0), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.productType.equals(params.productType)) {
                purchases.add(purchase);
            }
        }
        handler.post(() -> listener.onQueryPurchasesResponse(result(0), purchases));
    }

    /**
     * Returns OK even when the client is not connected or was ended, where the library returns
     * SERVICE_DISCONNECTED; the queries, consume and acknowledge here likewise answer OK whatever
     * the connection state.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productId();
        int code = nextPurchaseCode == null ? 1 : nextPurchaseCode;
        String orderId = nextOrderId;
        nextPurchaseCode = null;
        Log.i("BillingClient", "purchase of " + productId + " answers " + code);
        handler.post(() -> {
            if (code == 0) {
                String type = params.skuDetails == null ? params.productDetailsParams.get(0).productDetails.c() : "inapp";
                Purchase purchase = new Purchase(productId, type, orderId);
                owned.add(purchase);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesListener.onPurchasesUpdated(result(0), purchases);
            } else {
                purchasesListener.onPurchasesUpdated(result(code), null);
            }
        });
        return result(0);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        owned.removeIf(purchase -> purchase.f().equals(params.purchaseToken));
        handler.post(() -> listener.onConsumeResponse(result(0), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : owned) {
            if (purchase.f().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        handler.post(() -> listener.onAcknowledgePurchaseResponse(result(0)));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Builds with no checks, unlike the library, whose build throws when pending purchases
         * were not enabled.
         */
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
