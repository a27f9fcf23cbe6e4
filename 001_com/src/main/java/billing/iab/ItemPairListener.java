package billing.iab;

public interface ItemPairListener
{
    /**
     * Passes the whole registry with the purchase rather than one entry.
     */
    void onItemPair(Purchase purchase,
            PurchaseRegistry registry);
}
