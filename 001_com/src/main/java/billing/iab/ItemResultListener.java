package billing.iab;

/**
 * Callback receiving a purchase entry together with its purchase, entry first.
 */
public interface ItemResultListener {
    void onItemResult(PurchaseEntry entry, Purchase purchase);
}
