package com.qualetra.sdk;

import com.qualetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility helper class for Qualetra SDK
 */
public class FlareSDKUtil {

    private static final String LOG_TAG = "FlareSDKUtil";

    //Process patterns of type %word%. word is a name of input map element
    public static String processEventPattern(String format, Map<String, Object> payload) {
        // Example: "Level %lvl% done" with {lvl=3} gives "Level 3 done". A missing key or null
        // payload gives "". A lone % stays as it is.
        Pattern regEx = Pattern.compile("%([^%]*)%");
        Matcher matcher = regEx.matcher(format);
        StringBuffer returnBuffer = new StringBuffer();

        Object value;
        while (matcher.find()) {
            value = payload != null ? payload.get(matcher.group(1)) : null;
            // quoteReplacement keeps $ and \ in values literal instead of being read as group
            // references.
            matcher.appendReplacement(returnBuffer, Matcher.quoteReplacement(value != null ? value.toString() : ""));
        }

        matcher.appendTail(returnBuffer);
        return returnBuffer.toString();
    }

    //Retrieves boolean value from a Map<String, Object>
    public static boolean isOptionalConfigFlagSet(Map<String, Object> configuration, String key) {
        // False for a null map, a missing key, or a value that is not a Boolean.
        boolean retVal = false;
        if (configuration != null) {
            Object value = configuration.get(key);
            if (value != null && value instanceof Boolean) {
                retVal = (Boolean) value;
            }
        }
        return retVal;
    }

    //Retrieves string value from a Map<String, Object>
    public static String getOptionalStringConfig(Map<String, Object> configuration, String key) {
        // Null for a null map, a missing key, or a value that is not a String.
        String retVal = null;
        if (configuration != null) {
            Object value = configuration.get(key);
            if (value != null && value instanceof String) {
                retVal = (String) value;
            }
        }
        return retVal;
    }

    //First parameter is receiving map. Second map is used as source.
    public static void addEntriesFromSecondMapIfNotInFirstMap(Map<String, Object> receiveMap, Map<String, Object> providerMap) {
        // Keys already present win, even when their value is null. providerMap must not be null.
        for (Map.Entry<String, Object> attribute : providerMap.entrySet()) {
            if (!receiveMap.containsKey(attribute.getKey())) {
                receiveMap.put(attribute.getKey(), attribute.getValue());
            }
        }
    }

    //Parse in regex, extract attributes, and add to map
    public static void addToMap(Map<String, Object> map, String inputValue, String regex) {
        // With the default pattern, "userattr[tier]=gold" stores tier=gold. Null or empty input
        // adds nothing, and a later match overwrites an earlier one with the same name.
        if (inputValue != null && inputValue.length() != 0) {
            Logger.info(LOG_TAG, "addToMap for input: " + inputValue);

            // get our string to match against using our compiled regex
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(inputValue);
            while (matcher.find()) {
                // make sure we have both the key and the value
                if (matcher.groupCount() >= 2) {
                    String userAttributeName = matcher.group(1);
                    String userAttributeValue = matcher.group(2);
                    // Pairs with an empty name or an empty value are skipped.
                    if (userAttributeName != null && !userAttributeName.isEmpty() &&
                            userAttributeValue != null && !userAttributeValue.isEmpty()) {
                        map.put(userAttributeName, userAttributeValue);
                        Logger.info(LOG_TAG, "success for : " + userAttributeName + "=" + userAttributeValue);
                    }
                }
            }
        }
    }

    // Calculates hash value from map
    public static int getHashFromMap(Map<String, Object> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting makes the result independent of the map's iteration order.
        Collections.sort(keys);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keys) {
            stringBuilder.append(key == null ? "" : key);
            // No separator is used, so {a=bc} and {ab=c} both build "abc" and get the same hash.
            stringBuilder.append(map.get(key) == null ? "" : map.get(key));

        }
        return stringBuilder.toString().hashCode();
    }
}
