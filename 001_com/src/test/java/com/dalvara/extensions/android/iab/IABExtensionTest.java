/*
 * Exercises the in-app billing extension against the StoreBillingService class, which the test
 * builds as a Robolectric service and returns as the binder for the com.android.vending component.
 * Events are strings made of a code, a space and a JSON level, and the helpers read only the last
 * one. A purchase or subscription starts an activity. finishStoreFlow runs StorePurchaseActivity
 * with that intent and hands its result to host.activity, and only then does the extension send
 * its outcome. Calls that need the store assume setup ran first with the binder registered.
 */
package com.dalvara.extensions.android.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;
import com.android.vending.billing.StorePurchaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class IABExtensionTest {

    private final AirHost host = new AirHost(new IABExtension(), null);
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * The same service instance is bound and also marked paid by the tests, so markPaid changes
     * what the bound store reports.
     */
    private final StoreBillingService store = Robolectric.buildService(StoreBillingService.class).create().get();

    /** The store app is installed: its billing service answers the bind. */
    private void setup() throws Exception {
        // The binder must be registered before setup calls bindService. Idling runs the connection
        // work Robolectric posts to the main looper, and setup's event is sent only after that.
        app.setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Store"), store.onBind(null));
        host.call("setup", "public key");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The store's purchase screen runs to its end, and Android hands its result to the host. */
    private void finishStoreFlow() {
        // Pops the last intent the extension started, then builds the purchase screen from it and
        // takes it through create, start and resume. receiveResult matches that intent to the
        // request it was started with and calls host.activity's onActivityResult with the screen's
        // result.
        Intent flow = app.getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(StorePurchaseActivity.class, flow).setup().get();
        shadowOf(host.activity).receiveResult(flow, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The level of the last event with this code, as JSON. */
    private JSONObject event(String code) throws Exception {
        // Only the newest event is checked; the assertion message prints it in full on a mismatch.
        // For "INVENTORY_LOADED {...}" the JSON starts at code length plus one.
        String last = host.events.get(host.events.size() - 1);
        assertTrue(last, last.startsWith(code + " "));
        return new JSONObject(last.substring(code.length() + 1));
    }

    private boolean tracked(String sku) {
        // Reads the extension's own purchases map, keyed by SKU, to see what it still tracks.
        return ((IABContext) host.context).store.purchases.containsKey(sku);
    }

    private JSONObject inventory() throws Exception {
        // getInventory returns its request id at once, and INVENTORY_LOADED must already be the
        // last event with that same id, so the inventory is answered within the call.
        int requestId = host.call("getInventory").getAsInt();
        JSONObject inventory = event("INVENTORY_LOADED");
        assertEquals(requestId, inventory.getInt("requestId"));
        return inventory;
    }

    @Test
    public void setupSucceedsWithTheStoresService() throws Exception {
        setup();
        assertEquals("[SETUP_SUCCEEDED ]", host.events.toString());
    }

    @Test
    public void withoutTheServiceSetupAndInventoryFail() throws Exception {
        host.call("setup", "public key");
        shadowOf(Looper.getMainLooper()).idle();
        // With no binder registered, setup fails with errorId 3. getInventory still hands out
        // request id 1 and answers INVENTORY_FAILED with it.
        assertEquals(3, event("SETUP_FAILED").getInt("errorId"));
        assertEquals(1, host.call("getInventory").getAsInt());
        assertEquals(1, event("INVENTORY_FAILED").getInt("requestId"));
    }

    @Test
    public void anUnpaidPurchaseFailsWithItsPayload() throws Exception {
        setup();
        host.call("purchase", "gem", 7);
        finishStoreFlow();
        JSONObject failure = event("PURCHASE_FAILED");
        assertEquals("gem", failure.getString("sku"));
        assertEquals(1, failure.getInt("errorId"));
        // An unpaid flow leaves nothing owned, so the inventory lists no purchases.
        assertEquals(0, inventory().getJSONObject("purchases").length());
    }

    @Test
    public void aPurchaseTheTestPaidSucceedsAndIsOwnedAndListed() throws Exception {
        // Two products are listed, but only gem is bought, and coin has no price_amount_micros.
        store.addProduct("{'productId':'gem','type':'inapp','price':'$1','title':'Gem','price_amount_micros':1000000}");
        store.addProduct("{'productId':'coin','type':'inapp','price':'$2','title':'Coin'}");
        setup();
        // Marking gem paid before the purchase makes the store flow end in success.
        store.markPaid("gem");
        host.call("purchase", "gem", 7);
        finishStoreFlow();
        JSONObject success = event("PURCHASE_SUCCEEDED");
        assertEquals(7, success.getInt("requestId"));
        assertEquals("gem", success.getJSONObject("purchase").getString("sku"));
        assertEquals("inapp", success.getJSONObject("purchase").getString("itemType"));
        assertTrue(tracked("gem"));

        JSONObject inventory = inventory();
        assertEquals("gem", inventory.getJSONObject("purchases").getJSONObject("gem").getString("sku"));
        JSONObject gem = inventory.getJSONObject("skus").getJSONObject("gem");
        assertEquals("$1", gem.getString("price"));
        assertEquals(1000000, gem.getLong("priceAmountMicros"));
        // coin is listed by the store but not owned, so skus holds only gem.
        assertEquals("only owned products", 1, inventory.getJSONObject("skus").length());
    }

    @Test
    public void subscriptionsFailUnpaidAndSucceedPaid() throws Exception {
        setup();
        // The last argument is the request id, and the third comes back as the purchase's
        // developerPayload.
        host.call("subscribe", "vip", "key", "dev", 9);
        finishStoreFlow();
        assertEquals("vip", event("SUBSCRIPTION_FAILED").getString("sku"));

        store.markPaid("vip");
        host.call("subscribe", "vip", "key", "dev", 10);
        finishStoreFlow();
        JSONObject success = event("SUBSCRIPTION_SUCCEEDED");
        assertEquals(10, success.getInt("requestId"));
        assertEquals("vip", success.getString("sku"));
        assertEquals("subs", success.getJSONObject("purchase").getString("itemType"));
        assertEquals("dev", success.getJSONObject("purchase").getString("developerPayload"));
    }

    @Test
    public void consumeTakesOnlyAnOwnedItemAndTheInventoryTracksOwnership() throws Exception {
        setup();
        store.markPaid("gem");
        host.call("purchase", "gem", 7);
        finishStoreFlow();
        // restore releases the store, and a second setup binds it again. The inventory that
        // follows must rebuild tracking of gem from the store.
        host.call("restore");
        setup();
        inventory();
        assertTrue(tracked("gem"));

        // Consuming coin, which is not owned, changes nothing. Consuming gem drops it from
        // tracking and from the next inventory.
        host.call("consume", true, "coin", 8);
        assertEquals(1, inventory().getJSONObject("purchases").length());
        host.call("consume", true, "gem", 9);
        assertFalse(tracked("gem"));
        assertEquals(0, inventory().getJSONObject("purchases").length());
    }

    @Test
    public void restoreAndDisposeReleaseTheStore() throws Exception {
        setup();
        host.call("restore");
        // restore unbinds the service connection.
        assertTrue(app.getBoundServiceConnections().isEmpty());

        setup();
        host.call("purchase", "gem", 7);
        host.call("dispose");
        assertTrue(app.getBoundServiceConnections().isEmpty());
        // dispose is called while a purchase flow is still open. Finishing that flow afterwards
        // must add no event, so the count is taken first.
        int events = host.events.size();
        finishStoreFlow();
        assertEquals("a released store hears no result", events, host.events.size());
    }
}
