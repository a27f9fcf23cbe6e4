/*
 * Connects the app to HockeyApp crash reporting and metrics. initialize reads appId from the
 * config, restores the user id cached in storage and registers metrics. Each activity resume then
 * registers the crash manager with a listener that reads the current user id and UTC time whenever
 * it is called. setPlatformUser keeps that id and its cached copy current.
 */
package com.qualetra.sdk.crashplugin;

import android.app.Activity;
import android.app.Application;

import com.qualetra.sdk.FlareSDKPlugin;
import com.qualetra.sdk.time.CalendarProvider;
import com.qualetra.sdk.util.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.metrics.MetricsManager;

public class CrashPlugin extends FlareSDKPlugin {

    private static final String USER_ID_KEY = "crashUserId";
    private static final String LOG_TAG = "CrashPlugin";

    private String appId;
    private String userId;

    /**
     * The callbacks read the fields when they are called, not at registration, so getUserID
     * returns any id set later by setPlatformUser; crashes are uploaded without asking the user.
     */
    private CrashManagerListener crashManagerListener = new CrashManagerListener() {

        @Override
        public boolean shouldAutoUploadCrashes() {
            return true;
        }

        @Override
        public String getContact() {
            return df.format(CalendarProvider.now());
        }

        @Override
        public String getUserID() {
            return userId;
        }
    };

    /**
     * The 'Z' is a fixed character, not a zone pattern; initialize sets the zone to UTC so the
     * text matches that suffix.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

    public CrashPlugin(Application application) {
        super(application);
    }

    @Override
    public boolean initialize(Map<String, Object> config, boolean isStagingEnvironment) {
        boolean result = false;
        if(config != null && application != null) {
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            result = true;
            appId = (String) config.get("appId");
            // A missing or empty appId returns false and skips both loading the cached user id and
            // metrics registration.
            if (appId == null || appId.isEmpty()) {
                Logger.warn(LOG_TAG, "appId is missing, aborting.");
                result = false;
            } else {
                userId = storage.getCacheObjectForKey(USER_ID_KEY, String.class);
                MetricsManager.register(application, appId);
            }
        }
        return result;
    }

    @Override
    public void setPlatformUser(String platformUser, String token) {
        // Writes to storage only when the id changes, including the first non-null id when nothing
        // was cached.
        if (userId == null || !userId.equals(platformUser)) {
            userId = platformUser;
            storage.setCacheObjectForKey(USER_ID_KEY, userId);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CrashManager.register(application, appId, crashManagerListener);
    }

}
