// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics): one
// instance per application. It queues the hits its trackers send as local hits (none while the app
// is opted out) and dispatches them on dispatchLocalHits, except in a dry run, where they are
// dropped unsent; it logs through its Logger, at info level each hit it would send or drops.
// The SDK is served, but it talks only to Google Analytics' service, which can't be reached from
// here, and no test may send anything off this machine.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    final Context application;
    private final Logger logger = new Logger();
    public final List<Map<String, String>> localHits = new ArrayList<>();
    private boolean appOptOut;
    private boolean dryRun;

    private GoogleAnalytics(Context application) {
        this.application = application;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    void send(Map<String, String> hit) {
        if (appOptOut) {
            logger.log(Logger.LogLevel.INFO, "App opted out, hit dropped: " + hit);
            return;
        }
        localHits.add(hit);
        logger.log(Logger.LogLevel.VERBOSE, "Hit queued: " + hit);
    }

    /**
     * Hits leave the queue only when this is called here, while the Google Analytics SDK also
     * dispatches on its own period.
     */
    public void dispatchLocalHits() {
        for (Map<String, String> hit : localHits) {
            logger.log(Logger.LogLevel.INFO, (dryRun ? "Dry run, hit dropped: " : "Hit sent: ") + hit);
        }
        if (dryRun) {
            logger.log(Logger.LogLevel.INFO, "Dry run, " + localHits.size() + " hits not sent");
        } else {
            logger.log(Logger.LogLevel.INFO, "Dispatched " + localHits.size() + " hits");
        }
        localHits.clear();
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean isDryRunEnabled() {
        return dryRun;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
