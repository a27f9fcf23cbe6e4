/*
 * Immutable value holding a product id, ISO currency code, receipt and signature, all strings
 * fixed at construction. Equality and hashing both use all four fields and tolerate nulls, so
 * equal instances hash alike and can act as map or set keys.
 */
package com.qualetra.sdk.incubationplugin;

public class CachedReceipt {
    private final String productId;
    private final String isoCurrencyCode;
    private final String receipt;
    private final String signature;

    /**
     * Stores the arguments as given, with no validation, so any field may be null.
     */
    public CachedReceipt(String productId, String isoCurrencyCode, String receipt, String signature) {
        this.productId = productId;
        this.isoCurrencyCode = isoCurrencyCode;
        this.receipt = receipt;
        this.signature = signature;
    }

    public String getProductId()
    {
        return productId;
    }

    public String getIsoCurrencyCode()
    {
        return isoCurrencyCode;
    }

    public String getReceipt()
    {
        return receipt;
    }

    public String getSignature()
    {
        return signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain CachedReceipt.
        if (o == null || getClass() != o.getClass()) return false;

        CachedReceipt that = (CachedReceipt) o;

        // Each field check treats two nulls as equal and null versus non-null as unequal.
        if (productId != null ? !productId.equals(that.productId) : that.productId != null) return false;
        if (isoCurrencyCode != null ? !isoCurrencyCode.equals(that.isoCurrencyCode) : that.isoCurrencyCode != null) return false;
        if (receipt != null ? !receipt.equals(that.receipt) : that.receipt != null) return false;
        return signature != null ? signature.equals(that.signature) : that.signature == null;

    }

    @Override
    public int hashCode() {
        // A null field contributes 0, matching how equals treats null.
        int result = productId != null ? productId.hashCode() : 0;
        result = 31 * result + (isoCurrencyCode != null ? isoCurrencyCode.hashCode() : 0);
        result = 31 * result + (receipt != null ? receipt.hashCode() : 0);
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }
}
