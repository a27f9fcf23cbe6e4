/*
 * Wraps a tapped message's string entries and renders them as JSON. The map is stored by reference
 * and only read.
 */
package com.qualetra.sdk.pushmessageplugin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * The push message that the player tapped: its entries, e.g. deliveryId and the texts.
 */
public class PushMessageData {
    private static final Gson gson = new GsonBuilder().create();

    private final Map<String, String> messageData;

    /**
     * Package-private, so only code in this package, such as
     * PushMessagePreferences.consumeMessage, builds instances.
     */
    PushMessageData(Map<String, String> messageData) {
        this.messageData = messageData;
    }

    /**
     * The entries as a JSON object, e.g. {"deliveryId":"42"}; {} when no message was tapped.
     */
    @Override
    public String toString() {
        return gson.toJson(messageData);
    }
}
