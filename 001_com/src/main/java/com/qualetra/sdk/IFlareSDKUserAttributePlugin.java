package com.qualetra.sdk;

/**
 * Plugins that expect user attributes should implement this interface.
 */
public interface IFlareSDKUserAttributePlugin {
    /**
     * FlareSDKPlugin declares the same method as a no-op.
     */
    void setUserAttributesProvider(IFlareSDKUserAttributesProvider userAttributesProvider);
}
