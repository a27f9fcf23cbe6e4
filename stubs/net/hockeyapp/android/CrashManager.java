// Stand-in for HockeyApp's crash reporting (net.hockeyapp.android). Once registered, it
// catches the app's uncaught exceptions, each saved as a report in the app's files ("hockeyapp/")
// before the default handling goes on. Each register logs the app id, the listener's user and the
// reports saved, and sends them if the listener lets it upload them, asking it for the user and
// contact. Sending to the service is not rebuilt: each report as it would be sent (app id, user,
// contact, exception) goes to the log (tag HockeyApp) and is deleted.
// The SDK is served, but it talks only to HockeyApp's service, which can't be reached from here,
// and no test may send anything off this machine.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class CrashManager {

    private static File reports;
    private static boolean catching;

    public static synchronized void register(Context context, String appIdentifier, CrashManagerListener listener) {
        reports = new File(context.getFilesDir(), "hockeyapp");
        reports.mkdirs();
        if (!catching) {
            catching = true;
            final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                save(e);
                if (next != null) {
                    next.uncaughtException(thread, e);
                } else {
                    e.printStackTrace();
                }
            });
        }
        File[] saved = reports.listFiles();
        Arrays.sort(saved);
        Log.i("HockeyApp", "Crash reports for " + appIdentifier + " (user " + (listener != null ? listener.getUserID() : null) + "): " + saved.length + " saved");
        // Without auto-upload the saved reports are only counted and kept, and nothing is shown;
        // HockeyApp's SDK instead asks the user in a dialog whether to send them.
        if (saved.length > 0 && listener != null && listener.shouldAutoUploadCrashes()) {
            for (File report : saved) {
                try {
                    Log.i("HockeyApp", "Crash report for " + appIdentifier + ", user " + listener.getUserID() + ", contact "
                            + listener.getContact() + ": " + new String(Files.readAllBytes(report.toPath())));
                    report.delete();
                } catch (IOException e) {
                    Log.w("HockeyApp", "Crash report unreadable: " + report, e);
                }
            }
        }
    }

    private static synchronized void save(Throwable e) {
        try (FileWriter report = new FileWriter(new File(reports, System.currentTimeMillis() + ".stacktrace"))) {
            // Only the exception's toString is written, with no stack trace or device details,
            // whereas a HockeyApp SDK report carries the full stack trace.
            report.write(e.toString());
        } catch (IOException ignored) {
            // the report is lost, as when the device's storage is full
        }
    }
}
