/*
 * Reports a finished purchase flow. A failure goes to dispatchItemError with the payload given at
 * construction. A success first passes the purchase to IABStore.trackPurchase, then dispatches
 * PURCHASE_SUCCEEDED with JSON holding the request id and the purchase converted by JsonHelper.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.billing.extensions.android.iab.BillingStatus;
import billing.iab.PairResultListener;
import com.billing.extensions.android.iab.PurchaseInfo;

import org.json.JSONObject;

final class PurchaseListener implements PairResultListener {
	final String payload;
	final IABStore store;
	final int requestId;
	
	PurchaseListener(IABStore store, int requestId, String payload) {
		this.store = store;
		this.requestId = requestId;
		this.payload = payload;
	}
	
	public final void onPairResult(BillingStatus response, PurchaseInfo purchase) {
		if (response.isFailure()) {
			// The failure path sends no request id, only the payload.
			store.dispatchItemError(IABStore.PURCHASE_FAILED, response, payload);
		}
		else {
			Log.d(IABStore.TAG, "Purchase->Update");
			IABStore.trackPurchase(store, purchase);
			
			JSONObject obj = new JSONObject();
			JSONObject purchaseObject = JsonHelper.toJson(purchase);
			JsonHelper.put(obj, "requestId", Integer.valueOf(requestId));
			JsonHelper.put(obj, "purchase", purchaseObject);
			store.dispatchEvent(IABStore.PURCHASE_SUCCEEDED, obj.toString());
		}
	}
}
