// Stand-in for HockeyApp's crash reporting (net.hockeyapp.android), not served: sending reports to
// the service is not rebuilt; what a report would carry (the app id, the listener's user) is logged.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

public class CrashManager {

    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
        Log.i("HockeyApp", "Crash reports for " + appIdentifier + (listener != null ? ", user " + listener.getUserID() : ""));
    }
}
