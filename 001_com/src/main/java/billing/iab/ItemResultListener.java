package billing.iab;

import com.billing.extensions.android.iab.BillingStatus;
import com.billing.extensions.android.iab.PurchaseInfo;

/**
 * Callback receiving a purchase together with its status, purchase first.
 */
public interface ItemResultListener extends BillingMarker {
    void onItemResult(PurchaseInfo purchase, BillingStatus status);
}
