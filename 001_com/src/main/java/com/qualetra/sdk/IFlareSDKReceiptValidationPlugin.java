package com.qualetra.sdk;

/**
 * Here the last two arguments are named receipt and signature.
 */
public interface IFlareSDKReceiptValidationPlugin {

    /**
     * Validate the receipt.
     */
    void validateReceipt(String productId,
                         String isoCurrencyCode,
                         String receipt,
                         String signature);
}
