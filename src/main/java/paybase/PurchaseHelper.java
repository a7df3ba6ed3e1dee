package paybase;

import com.android.billingclient.api.Purchase;

import json.JsonTool;

public class PurchaseHelper {
    /**
     * The productId of the purchase's JSON.
     */
    public static String getProductId(Purchase purchase) {
        return JsonTool.parse(purchase.b()).getText("productId");
    }
}
