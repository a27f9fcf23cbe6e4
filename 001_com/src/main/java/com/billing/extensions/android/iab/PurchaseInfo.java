/*
 * Parses the purchase JSON once in the constructor and keeps the raw string and signature
 * unchanged beside it, so the exact signed text stays available. Only productId is required:
 * without it construction throws JSONException. The other getters fall back to an empty string or
 * 0.
 */
package com.billing.extensions.android.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned purchase: the purchase data as the store sent it, its signature and its item type.
 */
public final class PurchaseInfo
{
    public final String productId;
    public final String purchase;
    final String itemType;
    final String signature;
    final JSONObject json;
    
    public PurchaseInfo(String itemType, String purchase, String signature) throws JSONException
    {
        this.itemType = itemType;
        this.purchase = purchase;
        this.signature = signature;
        this.json = new JSONObject(purchase);
        this.productId = json.getString("productId");
    }
    
    public final String getSku()
    {
        return productId;
    }
    
    public final String getItemType()
    {
        return itemType;
    }
    
    public final String getOrderId()
    {
        return json.optString("orderId");
    }
    
    public final String getToken()
    {
        // The token BillingHolder.consume passes to the store; empty if the field is absent.
        return json.optString("purchaseToken");
    }
    
    public final String getDeveloperPayload()
    {
        return json.optString("developerPayload");
    }
    
    public final long getPurchaseTime()
    {
        return json.optLong("purchaseTime");
    }
    
    public final String getSignature()
    {
        return signature;
    }
}
