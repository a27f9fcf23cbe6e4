// Stand-in for the store app's billing service, which can't be had here. It answers unpaid: it
// lists only the products a test gives it, a purchase flow ends unpaid and nothing is owned, unless
// a test's own call marks the next purchase of a product paid.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StoreBillingService extends Service {

    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private final Set<String> paid = new HashSet<>();
    private int orders;

    /** A test's own: a product the store lists, as its details (productId, type, price, ...). */
    public void addProduct(String details) throws JSONException {
        JSONObject product = new JSONObject(details);
        products.put(product.getString("productId"), product);
    }

    /** A test's own: the next purchase flow of this product ends paid. Nothing else pays. */
    public void markPaid(String sku) {
        paid.add(sku);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return apiVersion == 3 && (type.equals("inapp") || type.equals("subs")) ? 0 : 3;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                ArrayList<String> details = new ArrayList<>();
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    JSONObject product = products.get(sku);
                    if (product != null && product.optString("type").equals(type)) {
                        details.add(product.toString());
                    }
                }
                // Unlike the store, which also puts RESPONSE_CODE in this bundle, none is put
                // here, so a reader's getInt gives its default 0.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("DETAILS_LIST", details);
                return bundle;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                int order = ++orders;
                Intent flow = new Intent(StoreBillingService.this, StorePurchaseActivity.class).putExtra("RESPONSE_CODE", 1);
                // The store answers 7 for a product already owned; here an owned product can be
                // bought again, as a new order.
                if (paid.remove(sku)) {
                    JSONObject purchase = new JSONObject();
                    try {
                        purchase.put("orderId", "order." + order).put("productId", sku)
                                .put("purchaseTime", System.currentTimeMillis())
                                .put("developerPayload", developerPayload).put("purchaseToken", "token." + order)
                                .put("type", type);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    owned.put("token." + order, purchase);
                    flow.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                            .putExtra("INAPP_DATA_SIGNATURE", "");
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(StoreBillingService.this, order, flow, PendingIntent.FLAG_IMMUTABLE));
                return bundle;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                for (JSONObject purchase : owned.values()) {
                    if (purchase.optString("type").equals(type)) {
                        data.add(purchase.toString());
                        signatures.add("");
                    }
                }
                // The store's bundle also holds RESPONSE_CODE and INAPP_PURCHASE_ITEM_LIST;
                // neither is put here.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return bundle;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return owned.remove(purchaseToken) != null ? 0 : 8;
            }
        };
    }
}
