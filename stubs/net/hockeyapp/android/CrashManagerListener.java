// Stand-in for HockeyApp's crash reporting (net.hockeyapp.android), not served: what a crash
// report carries, asked of the app when a report is sent.
package net.hockeyapp.android;

public abstract class CrashManagerListener {

    public boolean shouldAutoUploadCrashes() {
        return false;
    }

    public String getContact() {
        return null;
    }

    public String getUserID() {
        return null;
    }
}
