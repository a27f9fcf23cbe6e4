package billing.iab;

import com.billing.extensions.android.iab.BillingStatus;

public interface ItemPairListener
{
    /**
     * Passes the whole registry with the purchase rather than one entry.
     */
    void onItemPair(BillingStatus purchase,
            PurchaseRegistry registry);
}
