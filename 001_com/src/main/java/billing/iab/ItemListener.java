package billing.iab;

public interface ItemListener
{
    /**
     * Receives a single purchase, with no entry or registry attached.
     */
    void onItem(Purchase purchase);
}
