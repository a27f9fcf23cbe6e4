// Stand-in for HockeyApp's usage metrics (net.hockeyapp.android.metrics): once
// registered for an application it counts the app's sessions, a new one each time an activity comes
// to the foreground when none was. Sending them to the service is not rebuilt: each session as it
// would be sent (its number, the app id) goes to the log (tag HockeyApp).
// The SDK is served, but it talks only to HockeyApp's service, which can't be reached from here,
// and no test may send anything off this machine.
package net.hockeyapp.android.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class MetricsManager implements Application.ActivityLifecycleCallbacks {

    private static MetricsManager instance;

    private final Application application;
    private String appIdentifier;
    private int startedActivities;
    private int sessions;

    private MetricsManager(Application application) {
        this.application = application;
    }

    public static synchronized void register(Application application, String appIdentifier) {
        if (instance == null || instance.application != application) {
            instance = new MetricsManager(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
        instance.appIdentifier = appIdentifier;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            Log.i("HockeyApp", "Session " + ++sessions + " for " + appIdentifier);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
