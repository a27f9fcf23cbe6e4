/*
 * Wraps the store's JSON description of one product; the constructor parses it once and each
 * getter reads one field. Missing fields don't throw: the text getters return an empty string and
 * getPriceAmountMicros returns 0.
 */
package com.billing.extensions.android.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as the store describes it, with the item type ("inapp" or "subs") it was asked for.
 */
public final class ProductInfo
{
    final String itemType;
    final JSONObject json;
    
    public ProductInfo(String itemType, String json) throws JSONException
    {
        this.itemType = itemType;
        this.json = new JSONObject(json);
    }
    
    public final String getItemType()
    {
        return itemType;
    }
    
    public final String getSku()
    {
        // The SKU, which BillingHolder uses as the registry key.
        return json.optString("productId");
    }
    
    public final String getType()
    {
        return json.optString("type");
    }
    
    public final String getPrice()
    {
        return json.optString("price");
    }
    
    public final String getTitle()
    {
        return json.optString("title");
    }
    
    public final String getDescription()
    {
        return json.optString("description");
    }
    
    public final long getPriceAmountMicros()
    {
        // Price in millionths of the currency unit, e.g. 990000 for a price of 0.99.
        return json.optLong("price_amount_micros");
    }
    
    public final String getPriceCurrencyCode()
    {
        return json.optString("price_currency_code");
    }
}
