/*
 * Runnable that hands statuses to the holder's listener, which must be an ItemResultListener. The
 * holder's fields are read when the task runs, not when it is built, and its consumed list needs
 * at least as many entries as there are statuses.
 */
package billing.iab;

import com.billing.extensions.android.iab.BillingStatus;
import com.billing.extensions.android.iab.PurchaseInfo;

import java.util.List;

final class PendingTask implements Runnable {
    final BillingHolder holder;
    final List statuses;

    PendingTask(BillingHolder holder, List statuses) {
        super();
        this.holder = holder;
        this.statuses = statuses;
    }

    @Override
    public final void run() {
        BillingMarker listener = this.holder.consumeListener;
        List purchases = this.holder.consumed;
        List statuses = this.statuses;
        // One status for each purchase the holder consumed, told to its listener in the same order.
        for (int i = 0; i < statuses.size(); i++) {
            ((ItemResultListener) listener).onItemResult((PurchaseInfo) purchases.get(i), (BillingStatus) statuses.get(i));
        }
    }
}
