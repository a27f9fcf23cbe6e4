package billing.iab;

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
    }
}
