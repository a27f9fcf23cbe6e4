/*
 * Builds the JSON payloads for billing events. Keys are put one at a time, so one bad value never
 * drops the whole object.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.billing.extensions.android.iab.PurchaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonHelper
{
	/**
	 * A JSONException only logs and leaves the key out.
	 */
	static void put(JSONObject obj, String key, Object value)
	{
		try
		{
			obj.put(key, value);
		}
		catch (JSONException e)
		{
			Log.e(IABStore.TAG, "no key " + key);
		}
	}

	static JSONObject toJson(PurchaseInfo purchase)
	{
		// Each field is put separately through put, so a rejected value costs only its own key.
		JSONObject obj = new JSONObject();
		put(obj, "itemType", purchase.getItemType());
		put(obj, "sku", purchase.getSku());
		put(obj, "orderId", purchase.getOrderId());
		put(obj, "token", purchase.getToken());
		put(obj, "developerPayload", purchase.getDeveloperPayload());
		// Boxed as a Long, so the time stays a JSON number rather than text.
		put(obj, "purchaseTime", Long.valueOf(purchase.getPurchaseTime()));
		put(obj, "receipt", purchase.purchase);
		put(obj, "signature", purchase.getSignature());
		return obj;
	}
}
