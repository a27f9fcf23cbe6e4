package billing.iab;

public interface PairResultListener
{
    /**
     * The purchase comes first here, the reverse of ItemResultListener's order.
     */
    void onPairResult(Purchase purchase, PurchaseEntry entry);
}
