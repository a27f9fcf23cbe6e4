// Stand-in for HockeyApp's usage metrics (net.hockeyapp.android.metrics), not served: sending
// sessions to the service is not rebuilt; the app id they would go under is logged.
package net.hockeyapp.android.metrics;

import android.app.Application;
import android.util.Log;

public class MetricsManager {

    public static void register(Application application, String appIdentifier) {
        Log.i("HockeyApp", "Metrics for " + appIdentifier);
    }
}
