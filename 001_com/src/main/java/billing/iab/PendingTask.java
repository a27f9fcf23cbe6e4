package billing.iab;

import com.billing.extensions.android.iab.BillingStatus;
import com.billing.extensions.android.iab.PurchaseInfo;

import java.util.List;

/**
 * Keeps the holder and list exactly as passed, without copying, until run.
 */
final class PendingTask implements Runnable {
    final BillingHolder owner;
    final List items;

    PendingTask(BillingHolder holder, List list) {
        super();
        this.owner = holder;
        this.items = list;
    }

    @Override
    public final void run() {
        BillingMarker marker = this.owner.marker;
        List ownerItems = this.owner.items;
        List items = this.items;
        // One status for each purchase the holder consumed, told to its listener in the same order.
        for (int i = 0; i < items.size(); i++) {
            ((ItemResultListener) marker).onItemResult((PurchaseInfo) ownerItems.get(i), (BillingStatus) items.get(i));
        }
    }
}
