package com.qualetra.sdk;

import android.net.Uri;

import java.util.Map;

/**
 * IFlareSDKUserAttributesProvider is interface that will be used by other plugins
 * to collect user attributes.
 */
public interface IFlareSDKUserAttributesProvider {
    void updateUserAttributes(Map<String, Object> userAttributes);
    void updateUserAttributesFromDeeplink(Uri uri);

    void setListener(UserAttributesListener userAttributesListener);

    /**
     * Abstract class, not interface, so listeners must subclass it and implement callback.
     */
    abstract class UserAttributesListener {
        public abstract void callback(Map<String, Object> userAttributes);
    }
}
