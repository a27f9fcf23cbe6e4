/*
 * Flattens a Bundle to a string map and keeps it as JSON under a single key in a private
 * preferences file. saveMessage writes that key, and consumeMessage reads and deletes it.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the tapped push message in the app's preferences, from the tap activity until the game
 * consumes it. A newer tap replaces it.
 */
class PushMessagePreferences {
    private static final String PREFERENCES_NAME = "FlareSDKPushMessages";
    private static final String KEY_CLICKED_MESSAGE = "clickedMessage";
    private static final Gson gson = new GsonBuilder().create();

    private final SharedPreferences preferences;

    PushMessagePreferences(Application application) {
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    void saveMessage(Bundle messageData) {
        Map<String, String> message = new HashMap<>();
        if (messageData != null) {
            // Each value becomes its toString(), so an int 42 is stored as "42". Null values are
            // skipped, and a null Bundle saves {}.
            for (String key : messageData.keySet()) {
                Object value = messageData.get(key);
                if (value != null) {
                    message.put(key, value.toString());
                }
            }
        }
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // an immediate consume sees the new message.
        preferences.edit().putString(KEY_CLICKED_MESSAGE, gson.toJson(message)).apply();
    }

    /**
     * Returns the saved message once and clears it; an empty message when none is saved.
     */
    PushMessageData consumeMessage() {
        String json = preferences.getString(KEY_CLICKED_MESSAGE, "{}");
        // Removal comes before parsing, so stored JSON that fails to parse is still deleted.
        preferences.edit().remove(KEY_CLICKED_MESSAGE).apply();
        Map<String, String> message = gson.fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
        return new PushMessageData(message);
    }
}
