package billing.iab;

import com.billing.extensions.android.iab.BillingStatus;

public interface ItemPairListener
{
    /**
     * Passes the whole registry with the status rather than one purchase.
     */
    void onItemPair(BillingStatus status,
            PurchaseRegistry registry);
}
