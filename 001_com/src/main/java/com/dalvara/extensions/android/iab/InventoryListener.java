/*
 * Receives the result of an inventory query and reports it through IABStore. On failure it sends a
 * request error with the request id. On success it sends one JSON event that lists product details
 * keyed by sku under "skus" and owned purchases keyed by sku under "purchases", plus the request
 * id.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.billing.extensions.android.iab.BillingStatus;
import billing.iab.ItemPairListener;
import com.billing.extensions.android.iab.ProductInfo;
import com.billing.extensions.android.iab.PurchaseInfo;
import billing.iab.PurchaseRegistry;

import org.json.JSONException;
import org.json.JSONObject;

final class InventoryListener implements ItemPairListener {
	final IABStore store;
	final int requestId;
	
	InventoryListener(IABStore store, int id) {
		this.store = store;
		this.requestId = id;
	}
	
	public final void onItemPair(BillingStatus response, PurchaseRegistry registry) {
		
		if (response.isFailure()) {
			Log.d(IABStore.TAG, "query fail id=" + requestId);
			store.dispatchRequestError(requestId, IABStore.INVENTORY_FAILED, response);
		}
		else {
			
			JSONObject obj = new JSONObject();
			JSONObject skuObject = new JSONObject();
			JSONObject purchaseObject = new JSONObject();
			for (ProductInfo info : registry.getProducts().values()) {
				JSONObject infoObject = new JSONObject();
				JsonHelper.put(infoObject, "itemType", info.getItemType());
				JsonHelper.put(infoObject, "type", info.getType());
				JsonHelper.put(infoObject, "price", info.getPrice());
				JsonHelper.put(infoObject, "title", info.getTitle());
				JsonHelper.put(infoObject, "description", info.getDescription());
				long priceAmountMicros = info.getPriceAmountMicros();
				// Written directly rather than through JsonHelper, so a JSONException here is
				// caught and logged and the product keeps its other fields.
				try {
					infoObject.put("priceAmountMicros", priceAmountMicros);
				} catch (JSONException e) {
					Log.e(IABStore.TAG, "no key " + "priceAmountMicros");
				}
				JsonHelper.put(infoObject, "priceCurrencyCode", info.getPriceCurrencyCode());
				JsonHelper.put(skuObject, info.getSku(), infoObject);
			}
			for (PurchaseInfo purchase : registry.getPurchases().values()) {
				JSONObject purchaseJSONObject = JsonHelper.toJson(purchase);
				
				JsonHelper.put(purchaseObject, purchase.getSku(), purchaseJSONObject);
				
				// Each listed purchase also goes through the same trackPurchase call that
				// PurchaseListener uses after a completed purchase.
				IABStore.trackPurchase(store, purchase);
			}
			JsonHelper.put(obj, "skus", skuObject);
			JsonHelper.put(obj, "purchases", purchaseObject);
			// Lets the receiver match this event to the query that started it.
			JsonHelper.put(obj, "requestId", Integer.valueOf(requestId));
			store.dispatchEvent(IABStore.INVENTORY_LOADED, obj.toString());
		}
	}
}
