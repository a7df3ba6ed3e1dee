package kc;

/**
 * The answer of a bidding adapter: the demand provider and its bid.
 */
public interface a_2 {
    void onSuccess(String demandProvider, Object bid);

    void onFailure(String demandProvider, Object bid);
}
