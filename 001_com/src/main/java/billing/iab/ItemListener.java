package billing.iab;

import com.billing.extensions.android.iab.BillingStatus;

public interface ItemListener
{
    /**
     * Receives a single status, with no purchase or registry attached.
     */
    void onItem(BillingStatus status);
}
