/*
 * Holds one billing session: the ActivityBridge that delivers events, the BillingHolder built on
 * it, and the owned purchases by sku. Listeners report through dispatchEvent and the three error
 * helpers. Each helper sends the status message and code beside a JSON object holding nothing, the
 * sku, or the request id. trackPurchase fills purchases and onItemResult empties them as consumes
 * succeed, so IABContext.consume only acts on purchases still recorded here.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.billing.extensions.android.iab.BillingStatus;
import com.billing.extensions.android.iab.PurchaseInfo;

import billing.iab.ActivityBridge;
import billing.iab.BillingHolder;
import billing.iab.ItemResultListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the store's events to the game and keeps the owned purchases by sku for consume, which it
 * hears the outcome of.
 */
final class IABStore implements ItemResultListener
{
	static final String TAG = "[IABExtension]";
	static final String SETUP_SUCCEEDED = "SETUP_SUCCEEDED";
	static final String SETUP_FAILED = "SETUP_FAILED";
	static final String PURCHASE_SUCCEEDED = "PURCHASE_SUCCEEDED";
	static final String PURCHASE_FAILED = "PURCHASE_FAILED";
	static final String SUBSCRIPTION_SUCCEEDED = "SUBSCRIPTION_SUCCEEDED";
	static final String SUBSCRIPTION_FAILED = "SUBSCRIPTION_FAILED";
	static final String INVENTORY_LOADED = "INVENTORY_LOADED";
	static final String INVENTORY_FAILED = "INVENTORY_FAILED";

	final ActivityBridge bridge;
	final BillingHolder holder;
	/**
	 * Keyed by sku, so recording a second purchase of the same sku replaces the first.
	 */
	final Map<String, PurchaseInfo> purchases = new HashMap<String, PurchaseInfo>();

	IABStore(ActivityBridge bridge)
	{
		this.bridge = bridge;
		// The holder is built on the same bridge the events go out through.
		this.holder = new BillingHolder(bridge);
	}

	final void dispatchEvent(String code, String level)
	{
		bridge.deliver(code, level);
	}

	final void dispatchError(String code, BillingStatus status)
	{
		// A plain failure sends an empty JSON object, so the payload shape matches the item and
		// request variants.
		bridge.deliverJson(code, status.getMessage(), status.getCode(), new JSONObject());
	}

	final void dispatchItemError(String code, BillingStatus status, String sku)
	{
		JSONObject obj = new JSONObject();
		JsonHelper.put(obj, "sku", sku);
		bridge.deliverJson(code, status.getMessage(), status.getCode(), obj);
	}

	final void dispatchRequestError(int requestId, String code, BillingStatus status)
	{
		JSONObject obj = new JSONObject();
		// Boxed so that put(String, Object) keeps it numeric. For requestId 3 the payload is
		// {"requestId":3}.
		JsonHelper.put(obj, "requestId", Integer.valueOf(requestId));
		bridge.deliverJson(code, status.getMessage(), status.getCode(), obj);
	}

	static void trackPurchase(IABStore store, PurchaseInfo purchase)
	{
		store.purchases.put(purchase.getSku(), purchase);
	}

	/**
	 * A consumed purchase is no longer owned.
	 */
	public final void onItemResult(PurchaseInfo purchase, BillingStatus status)
	{
		Log.d(TAG, "consume " + purchase.getSku() + ": " + status.getMessage());
		// A failed consume keeps the purchase recorded, so consume can be called again for that
		// sku.
		if (status.isSuccess())
			purchases.remove(purchase.getSku());
	}
}
