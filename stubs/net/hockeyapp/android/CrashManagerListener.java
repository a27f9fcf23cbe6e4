// Stand-in for HockeyApp's crash reporting (net.hockeyapp.android): what a crash
// report carries, asked of the app when a report is sent.
// The SDK is served, but it talks only to HockeyApp's service, which can't be reached from here,
// and no test may send anything off this machine.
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
