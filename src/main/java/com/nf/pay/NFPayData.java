package com.nf.pay;

/**
 * One configured product and the state of its purchase.
 */
public class NFPayData {
    /** The pay id that JS uses. */
    public int mPayId;
    /** The configured type: 1 consumable, 3 one-time product, any other a subscription. */
    public int mType;
    /** 1 in-app product, 2 subscription. */
    public int mPayType;
    public String mProductId;
    public String mPrice;
    public long mPriceAmountMicros;
    public String mPriceCurrencyCode;
    /** 1 paid, 2 failed or unpaid, 100 already owned. */
    public int mStatus;
    public long mPurchaseTime;
    public String mOrderId;
    public int mQuantity;
}
