package paybase;

import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;

/**
 * The results of the pay library.
 */
public interface PayCallback {
    /** The product list (mType 1) or the valid subscriptions (mType 2). */
    void onPayList(NFPayList payList);

    void onPayResult(NFPayData payData);

    /** A purchase that the user already owns, found at start. */
    void onOwnedPurchase(NFPayData payData);
}
