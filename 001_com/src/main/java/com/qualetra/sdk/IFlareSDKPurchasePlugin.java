/*
 * Contract for purchase-tracking plugins, called once per purchase with price, currency, product
 * and quantity.
 */
package com.qualetra.sdk;

/**
 * Plugins that track purchases, when their config sets purchaseTrackingEnabled.
 */
public interface IFlareSDKPurchasePlugin {
    void trackPurchase(double price, String isoCurrencyCode, String productId, int quantity);
}
