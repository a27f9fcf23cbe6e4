/*
 * Declares one method a plugin implements to validate an in-app purchase receipt, given store,
 * product and fulfillment identifiers.
 */
package com.qualetra.sdk;

public interface IFlareSDKReceiptValidationPlugin {

    /**
     * Validate the receipt.
     */
    void validateReceipt(String storeId,
                         String inAppProductId,
                         String receiptPayload,
                         String fulfillmentCode);
}
