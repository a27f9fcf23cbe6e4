package com.qualetra.sdk;

/**
 * Any class that consumes platformUserId is expected to fulfill this interface.
 */
public interface IFlareSDKPlatformUserConsumer {
    /**
     * IFlareSDK extends this, so every SDK implementation must accept it.
     */
    void setPlatformUser(String platformUserId, String platformUserToken);
}
