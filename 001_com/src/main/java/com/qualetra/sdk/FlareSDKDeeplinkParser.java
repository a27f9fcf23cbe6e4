package com.qualetra.sdk;

import android.net.Uri;
import android.util.Base64;

import com.qualetra.sdk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Deeplink parser utility class
 */
public class FlareSDKDeeplinkParser {

    // Logger tag
    private static final String LOG_TAG = "FlareSDKDeeplinkParser";

    // Name of default query parameter to be parsed
    private static final String DEFAULT_PAYLOAD_PARAMETER = "fg_payload";

    // regex for user attributes and its value
    private static String userAttributesPattern;

    // singleton
    private static final FlareSDKDeeplinkParser instance = new FlareSDKDeeplinkParser();

    /**
     * Calling this first runs class initialization, so the constructor's default pattern is set
     * and then replaced. The pattern needs two capture groups: name, then value.
     */
    public static void initInstance(String userAttrPattern) {
        userAttributesPattern = userAttrPattern;
    }

    public static FlareSDKDeeplinkParser getInstance() {
        return instance;
    }

    // sets the default user attribute pattern
    private FlareSDKDeeplinkParser() {
        userAttributesPattern = "userattr\\[([a-zA-Z0-9_.-]*)\\]=([a-zA-Z0-9_.-]*)";
    }

    /**
     * Returns the Base64-decoded UTF-8 text of fg_payload, or null if the URI is null, the
     * parameter is absent, or the lookup throws.
     */
    private String decodeDeeplinkPayload(Uri url) {
        String encoded = null;
        String payload = null;
        if (url != null) {
            try {
                encoded = url.getQueryParameter(DEFAULT_PAYLOAD_PARAMETER);
            } catch (Exception e) {
                Logger.info(LOG_TAG, "Couldn't decode deeplink payload");
            }
            if (encoded != null) {
                try {
                    payload = new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // cannot happen
                }
            }
        }
        return payload;
    }

    /**
     * Deeplink must not be null. Payload attributes are added last, so they win on duplicate
     * names.
     */
    public Map<String, Object> extractUserAttributesFromDeeplink(Uri deeplink) {
        Map<String, Object> userAttr = Collections.emptyMap();
        try {
            // Percent-decoding lets encoded brackets such as %5B and %5D match the pattern.
            String deeplinkUriString = URLDecoder.decode(deeplink.toString(), "UTF-8");
            Logger.info(LOG_TAG, "deeplinkUriString: " + deeplinkUriString);
            userAttr = new HashMap<>();
            FlareSDKUtil.addToMap(userAttr, deeplinkUriString, userAttributesPattern);
            deeplinkUriString = decodeDeeplinkPayload(deeplink);
            if (deeplinkUriString!=null) {
                FlareSDKUtil.addToMap(userAttr, deeplinkUriString, userAttributesPattern);
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A stray "%" in the link, or a payload that isn't Base64, stops the parse; what it found
            // before that is returned.
            Logger.error(LOG_TAG, "can't decode uri: " + e.toString());
        }

        return userAttr;
    }
}
