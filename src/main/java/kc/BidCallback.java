package kc;

/**
 * The answer of a bidding adapter: the demand provider and its bid.
 */
public interface BidCallback {
    void onSuccess(String demandProvider, Object bid);

    void onFailure(String demandProvider, Object bid);
}
