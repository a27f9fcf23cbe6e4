/*
 * Extracts the backend base URL and game id from a plugin config map. initialize logs and returns
 * false when the map is null or either value is missing or empty. It checks the game id before the
 * base URL.
 */
package com.qualetra.sdk.pushmessageplugin;

import com.qualetra.sdk.util.Logger;

import java.util.Map;

class PushMessagePluginConfig {
    private static final String CONFIG_PARAMETER_BASE_URL = "baseUrl";
    private static final String CONFIG_PARAMETER_GAME_ID = "gameId";

    private boolean isStagingEnvironment;
    private String baseUrl;
    private String gameId;

    public boolean initialize(final Map<String, Object> pushMessageConfig, boolean isStagingEnvironment) {
        // Stored before validation, so the staging flag is kept even when initialize returns
        // false.
        this.isStagingEnvironment = isStagingEnvironment;

        if (pushMessageConfig == null) {
            Logger.warn(PushMessagePlugin.LOG_TAG, "Config is null. Aborting! ");
            return false;
        }

        this.gameId = getStringValue(pushMessageConfig, CONFIG_PARAMETER_GAME_ID);

        if (this.gameId == null) {
            return false;
        }

        this.baseUrl = getStringValue(pushMessageConfig, CONFIG_PARAMETER_BASE_URL);
        if (this.baseUrl == null) {
            return false;
        }
        return true;
    }

    /**
     * Absent, null and empty values all log a warning and return null; a non-String value makes
     * the cast throw ClassCastException.
     */
    String getStringValue(Map<String, Object> pushMessageConfig, String key) {
        String value = null;
        if (pushMessageConfig.containsKey(key)) {
            value = (String)pushMessageConfig.get(key);
        }

        if (value == null || value.isEmpty()) {
            Logger.warn(PushMessagePlugin.LOG_TAG, "config parameter missing: " + key);
            return null;
        }
        return value;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public boolean isStagingEnvironment() {
        return isStagingEnvironment;
    }
}
