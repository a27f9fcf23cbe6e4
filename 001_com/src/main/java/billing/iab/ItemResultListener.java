package billing.iab;

import com.billing.extensions.android.iab.BillingStatus;
import com.billing.extensions.android.iab.PurchaseInfo;

/**
 * Callback receiving a purchase entry together with its purchase, entry first.
 */
public interface ItemResultListener extends BillingMarker {
    void onItemResult(PurchaseInfo entry, BillingStatus purchase);
}
