// Stand-in for the Facebook SDK's FacebookSdk (com.facebook): keeps the application id
// and name that the app sets, whether it is initialised, and its debug logging and logging
// behaviors; app events log their sends in detail only with debug on and APP_EVENTS among them.
// The SDK is served, but it talks only to Facebook's service, which can't be reached from here, and
// no test may send anything off this machine.
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {

    private static String applicationId;
    private static String applicationName;
    private static boolean initialized;
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    public static synchronized void setApplicationId(String id) {
        applicationId = id;
    }

    public static synchronized void setApplicationName(String name) {
        applicationName = name;
    }

    /**
     * The context goes unused here, unlike the Facebook SDK, which reads the application id and
     * name from the app's manifest metadata when they have not been set.
     */
    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
        Log.i("Facebook", "initialized for " + applicationName + " (" + applicationId + ")");
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized void clearLoggingBehaviors() {
        loggingBehaviors.clear();
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return debugEnabled && loggingBehaviors.contains(behavior);
    }
}
