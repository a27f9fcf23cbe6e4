/*
 * Holds the platform user, session ID and IP-derived country returned by the gateway, and converts
 * them to and from JSON with Gson. The plugin caches one per game user ID and reads the user and
 * session from it.
 */
package com.qualetra.sdk.incubationplugin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UserCredentials {
    /**
     * A single Gson instance is shared by all conversions; Gson instances are thread-safe, and
     * field names become the JSON keys.
     */
    private static final Gson GSON = new GsonBuilder().create();

    public static class User {
        private String platformUserId;
        private String password;

        public User(String platformUserId, String password) {
            this.platformUserId = platformUserId;
            this.password = password;
        }

        public String getPlatformUserId() {
            return platformUserId;
        }

        public String getPassword() {
            return password;
        }
    }

    private User user;
    private String sessionId;
    private String countryFromIp;

    public UserCredentials(User user, String sessionId, String countryFromIp) {
        this.user = user;
        this.sessionId = sessionId;
        this.countryFromIp = countryFromIp;
    }

    public User getUser() {
        return user;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCountryFromIp() {
        return countryFromIp;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    /**
     * Gson fills fields by name; keys missing from the JSON leave the matching fields null.
     */
    public static UserCredentials fromJson(String json) {
        return GSON.fromJson(json, UserCredentials.class);
    }
}
