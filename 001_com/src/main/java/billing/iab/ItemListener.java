package billing.iab;

import com.billing.extensions.android.iab.BillingStatus;

public interface ItemListener
{
    /**
     * Receives a single purchase, with no entry or registry attached.
     */
    void onItem(BillingStatus purchase);
}
