package billing.iab;

import com.billing.extensions.android.iab.BillingStatus;
import com.billing.extensions.android.iab.PurchaseInfo;

public interface PairResultListener
{
    /**
     * The status comes first here, the reverse of ItemResultListener's order.
     */
    void onPairResult(BillingStatus status, PurchaseInfo purchase);
}
