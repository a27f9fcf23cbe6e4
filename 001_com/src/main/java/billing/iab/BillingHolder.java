/*
 * Setup binds the store's billing service and, once connected, checks in-app support and registers
 * this holder for activity results. After that, queries, purchase flows and consumption all call
 * the bound service with API version 3 and the app's package name. A purchase or subscription is
 * two-step: launch records the pending listener and item type, the store's screen answers through
 * onActivityResult, and finish hands the outcome to that one listener. Failures become a
 * BillingStatus rather than being thrown.
 */
package billing.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.billing.extensions.android.iab.BillingStatus;
import com.billing.extensions.android.iab.ProductInfo;
import com.billing.extensions.android.iab.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's billing service (version 3): binds it, reads products and owned purchases,
 * runs the purchase flows, whose outcome comes back as an activity result, and consumes.
 */
public final class BillingHolder
    implements ServiceConnection, ActivityResultCallback
{
    /**
     * Passed to startIntentSenderForResult and checked in onActivityResult, so results of other
     * requests are ignored.
     */
    static final int REQUEST_CODE = 10001;
    /**
     * Store response codes this class also raises itself: on a flow returning without a result, on
     * a failed bind or setup, and on any caught exception.
     */
    static final int USER_CANCELED = 1;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ERROR = 6;
    
    final ActivityBridge bridge;
    /**
     * Set only when bindService succeeds, so dispose unbinds only a context that was bound.
     */
    Context bound;
    IInAppBillingService service;
    ItemListener setupListener;
    // The flow waiting for its activity result: a PairResultListener buys, an ItemResultListener
    // subscribes.
    Object flowListener;
    String flowType;
    BillingMarker consumeListener;
    List consumed;
    
    public BillingHolder(ActivityBridge bridge)
    {
        super();
        this.bridge = bridge;
    }
    
    public final void startSetup(ItemListener listener)
    {
        setupListener = listener;
        Context context = bridge.activity.getApplicationContext();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the store's package makes the bind intent explicit, which bindService requires on
        // Android 5 and later.
        intent.setPackage("com.android.vending");
        // On success the listener hears later, from onServiceConnected; on failure it hears at
        // once with BILLING_UNAVAILABLE.
        if (context.bindService(intent, this, Context.BIND_AUTO_CREATE))
            bound = context;
        else
            listener.onItem(new BillingStatus(BILLING_UNAVAILABLE, "Billing service unavailable on device"));
    }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        service = IInAppBillingService.Stub.asInterface(binder);
        BillingStatus status;
        try
        {
            // A null interface counts as unavailable; otherwise the store's own answer for in-app
            // items decides, 0 meaning supported.
            int response = service == null ? BILLING_UNAVAILABLE
                    : service.isBillingSupported(3, bridge.activity.getPackageName(), "inapp");
            status = new BillingStatus(response, response == 0 ? "Setup successful"
                    : "Billing service unavailable on device");
        }
        catch (Exception ex)
        {
            status = new BillingStatus(ERROR, ex.toString());
        }
        // Only a successful setup starts receiving activity results; a failed one drops the
        // service reference.
        if (status.isSuccess())
            bridge.listener.setCallback(this);
        else
            service = null;
        setupListener.onItem(status);
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        service = null;
    }
    
    /**
     * Reads the owned purchases and their products, in-app items first, then subscriptions.
     */
    public final void queryInventory(ItemPairListener listener)
    {
        // One registry gathers both item types; subscriptions are read only after in-app items
        // succeed, so a failure returns the first failing status with whatever was gathered so
        // far.
        PurchaseRegistry registry = new PurchaseRegistry();
        BillingStatus status = query(registry, "inapp");
        if (status.isSuccess())
            status = query(registry, "subs");
        listener.onItemPair(status, registry);
    }
    
    final BillingStatus query(PurchaseRegistry registry, String itemType)
    {
        try
        {
            String packageName = bridge.activity.getPackageName();
            Bundle owned = service.getPurchases(3, packageName, itemType, null);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != 0)
                return new BillingStatus(response, "Error refreshing inventory");
            // The data and signature lists are matched by index; a missing list or a shorter
            // signature list throws and ends as ERROR.
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            ArrayList<String> skus = new ArrayList<String>();
            for (int i = 0; i < data.size(); i++)
            {
                PurchaseInfo purchase = new PurchaseInfo(itemType, data.get(i), signatures.get(i));
                // Keyed by SKU, so a later purchase of the same SKU replaces an earlier one.
                registry.purchases.put(purchase.getSku(), purchase);
                skus.add(purchase.getSku());
            }
            // With nothing owned there is nothing to describe, so the details call is skipped.
            if (skus.isEmpty())
                return new BillingStatus(0, "Inventory refresh successful");
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", skus);
            Bundle details = service.getSkuDetails(3, packageName, itemType, query);
            response = details.getInt("RESPONSE_CODE");
            if (response != 0)
                return new BillingStatus(response, "Error refreshing inventory");
            for (String json : details.getStringArrayList("DETAILS_LIST"))
            {
                ProductInfo product = new ProductInfo(itemType, json);
                registry.products.put(product.getSku(), product);
            }
            return new BillingStatus(0, "Inventory refresh successful");
        }
        catch (Exception ex)
        {
            return new BillingStatus(ERROR, ex.toString());
        }
    }
    
    public final void purchase(String sku, PairResultListener listener, String payload)
    {
        launch(sku, "inapp", listener, payload);
    }
    
    public final void subscribe(String sku, ItemResultListener listener, String payload)
    {
        launch(sku, "subs", listener, payload);
    }
    
    /**
     * Starts the store's flow; its outcome comes back through onActivityResult.
     */
    final void launch(String sku, String itemType, Object listener, String payload)
    {
        // Recorded before the store is called, so finish can reach the listener even when the
        // request fails at once.
        flowListener = listener;
        flowType = itemType;
        try
        {
            Bundle buy = service.getBuyIntent(3, bridge.activity.getPackageName(), sku, itemType, payload);
            int response = buy.getInt("RESPONSE_CODE");
            if (response != 0)
            {
                finish(new BillingStatus(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent intent = buy.getParcelable("BUY_INTENT");
            // The store's screen runs as a separate activity; its answer arrives in
            // onActivityResult under REQUEST_CODE.
            bridge.activity.startIntentSenderForResult(intent.getIntentSender(), REQUEST_CODE,
                    new Intent(), 0, 0, 0);
        }
        catch (Exception ex)
        {
            finish(new BillingStatus(ERROR, ex.toString()), null);
        }
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result with no pending flow, such as a second delivery after finish cleared it, is
        // dropped.
        if (requestCode != REQUEST_CODE || flowListener == null)
            return;
        // Example: a cancelled screen (resultCode not RESULT_OK) gives USER_CANCELED, 1; RESULT_OK
        // with data but no RESPONSE_CODE extra reads as 0 and goes on to parse the purchase.
        int response = resultCode == Activity.RESULT_OK && data != null
                ? data.getIntExtra("RESPONSE_CODE", 0) : USER_CANCELED;
        if (response != 0)
        {
            finish(new BillingStatus(response, "Purchase not completed"), null);
            return;
        }
        try
        {
            // PurchaseInfo throws JSONException on unparsable data or a missing productId, which
            // becomes ERROR below.
            finish(new BillingStatus(0, "Success"), new PurchaseInfo(flowType,
                    data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")));
        }
        catch (Exception ex)
        {
            finish(new BillingStatus(ERROR, "Bad purchase data: " + ex), null);
        }
    }
    
    final void finish(BillingStatus status, PurchaseInfo purchase)
    {
        // Cleared before the callback, so a listener that starts a new flow from its callback is
        // not wiped out afterwards.
        Object listener = flowListener;
        flowListener = null;
        if (listener instanceof PairResultListener)
            ((PairResultListener) listener).onPairResult(status, purchase);
        else
            ((ItemResultListener) listener).onItemResult(purchase, status);
    }
    
    /**
     * Consumes each purchase; the listener hears one status for each.
     */
    public final void consume(List purchases, ItemResultListener listener)
    {
        consumeListener = listener;
        consumed = purchases;
        List results = new ArrayList();
        // Consumes one at a time on the calling thread; results stay in the order of the
        // purchases, and a failure on one still lets the rest run.
        for (Object purchase : purchases)
        {
            try
            {
                int response = service.consumePurchase(3, bridge.activity.getPackageName(),
                        ((PurchaseInfo) purchase).getToken());
                results.add(new BillingStatus(response, response == 0 ? "Consumed" : "Error consuming"));
            }
            catch (Exception ex)
            {
                // An element that is not a PurchaseInfo fails its cast and gets an ERROR status
                // like any other exception.
                results.add(new BillingStatus(ERROR, ex.toString()));
            }
        }
        new PendingTask(this, results).run();
    }
    
    public final void dispose()
    {
        // Unbinds only what setup bound; clearing the service and the callback stops activity
        // results from reaching this holder.
        if (bound != null)
            bound.unbindService(this);
        bound = null;
        service = null;
        bridge.listener.setCallback(null);
    }
}
