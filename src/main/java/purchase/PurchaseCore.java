package purchase;

/**
 * What the game asks of the pay library.
 */
public interface PurchaseCore {
    void pay(int payId);

    void checkSubscriptions();
}
