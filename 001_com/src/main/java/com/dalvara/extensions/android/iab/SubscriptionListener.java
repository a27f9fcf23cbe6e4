/*
 * Reports a finished subscription flow. A failure goes to dispatchItemError tagged with the sku. A
 * success dispatches SUBSCRIPTION_SUCCEEDED with JSON holding the request id, the sku and the
 * purchase converted by JsonHelper.
 */
package com.dalvara.extensions.android.iab;

import com.billing.extensions.android.iab.BillingStatus;
import billing.iab.ItemResultListener;
import com.billing.extensions.android.iab.PurchaseInfo;

import org.json.JSONObject;

final class SubscriptionListener implements ItemResultListener {
	final String sku;
	final IABStore store;
	final int requestId;
	
	SubscriptionListener(IABStore store, int requestId, String sku) {
		this.store = store;
		this.requestId = requestId;
		this.sku = sku;
	}
	
	public final void onItemResult(PurchaseInfo purchase, BillingStatus response) {
		if (response.isFailure()) {
			// Unlike the success event, the failure path carries only the sku, not the request id.
			store.dispatchItemError(IABStore.SUBSCRIPTION_FAILED, response, sku);
		}
		else {
			JSONObject obj = new JSONObject();
			JSONObject purchaseObject = JsonHelper.toJson(purchase);
			JsonHelper.put(obj, "requestId", Integer.valueOf(requestId));
			JsonHelper.put(obj, "sku", sku);
			JsonHelper.put(obj, "purchase", purchaseObject);
			store.dispatchEvent(IABStore.SUBSCRIPTION_SUCCEEDED, obj.toString());
		}
	}
}
