/*
 * Runs scripted AIR extension sessions as a single JUnit test under Robolectric. `main` passes the
 * script path through a system property, because JUnit calls `run` without arguments. `run` reads
 * one command per line, echoes it, and hands it to `command`. A failing command prints an error
 * and the script goes on. After every command the main looper is idled and `report` prints what
 * changed: new log lines, started activities and services, a new dialog and new notifications.
 * State carries over between commands: `load` fills `functions` and `context` for `call`, `report`
 * keeps the last started activity for `result`, and `server` is shared by `server` and `file`.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qualetra.sdk.FlareSDKApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import gameserver.GameServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The start: does the AIR runtime's part under Robolectric, the Android host. It reads a script
 * (the file named on the command line, or standard input), one command a line, and prints what
 * happens. See README.md for the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * All output goes through this one stream, which `server` also hands to the GameServer as its
     * log.
     */
    private static final PrintStream out = System.out;

    /**
     * A TreeMap keeps the names sorted, so the "functions" line lists them in alphabetical order.
     * Each `load` replaces it.
     */
    private Map<String, FREFunction> functions = new TreeMap<>();
    private FREContext context;
    private Dialog shownDialog;
    private Intent started;
    /**
     * Index of the first ShadowLog entry not yet printed. Starting it at the log size when the run
     * begins skips what was logged earlier.
     */
    private int logged;
    /**
     * A set, so each notification is printed once even though the manager's full list is read
     * after every command.
     */
    private final Set<Notification> notificationsShown = new HashSet<>();
    private GameServer server;

    public static void main(String[] args) {
        // "-" stands for standard input.
        System.setProperty("example.script", args.length > 0 ? args[0] : "-");
        Result result = new JUnitCore().run(Example.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        // The exit code is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("example.script", "-");
        FREContext.statusListener = (ctx, code, level) -> out.println("event " + code + " " + level);
        logged = ShadowLog.getLogs().size();
        // Like a device, the host has an Android id, made once at random.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("%016x", new Random().nextLong()));
        try (BufferedReader in = new BufferedReader(script.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(script))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("> " + line);
                try {
                    command(line);
                } catch (Exception e) {
                    out.println("error " + e);
                }
                // Idling before `report` lets work posted by the command run, so its effects show
                // up under that command.
                shadowOf(Looper.getMainLooper()).idle();
                report();
            }
        }
    }

    private void command(String line) throws Exception {
        List<String> words = split(line);
        String verb = words.get(0);
        List<String> rest = words.subList(1, words.size());
        switch (verb) {
            case "load": {
                host();
                // The class named first is made through its no-argument constructor. An optional
                // second word is passed to createContext as the context type; without it, null is
                // passed.
                FREExtension extension = (FREExtension) Class.forName(rest.get(0)).getDeclaredConstructor().newInstance();
                extension.initialize();
                context = extension.createContext(rest.size() > 1 ? rest.get(1) : null);
                functions = new TreeMap<>(context.getFunctions());
                out.println("functions " + String.join(" ", functions.keySet()));
                break;
            }
            case "call": {
                FREFunction function = functions.get(rest.get(0));
                if (function == null) {
                    throw new IllegalArgumentException("no function " + rest.get(0));
                }
                // Each later word is converted by `value`; for example `call f 3 "a b" [1,2]`
                // passes Integer 3, the String a b, and an array of 1 and 2.
                FREObject[] args = new FREObject[rest.size() - 1];
                for (int i = 0; i < args.length; i++) {
                    args[i] = value(rest.get(i + 1));
                }
                out.println("= " + function.call(context, args));
                break;
            }
            case "click":
                click(rest);
                break;
            case "start": {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(rest.get(0)));
                extras(intent, rest.subList(1, rest.size()));
                // The first activity started this way becomes the host, unless `load` already made
                // one.
                Activity activity = Robolectric.buildActivity(Class.forName(rest.get(0)).asSubclass(Activity.class), intent).setup().get();
                if (FREContext.hostActivity == null) {
                    FREContext.hostActivity = activity;
                }
                break;
            }
            case "send": {
                Intent intent = new Intent(rest.get(0));
                extras(intent, rest.subList(1, rest.size()));
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
                break;
            }
            case "network": {
                ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                // "on" gives a connected Wi-Fi network; any other word gives no active network.
                // The broadcast that follows lets receivers notice the change.
                shadowOf(connectivity).setActiveNetworkInfo(rest.get(0).equals("on") ? ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                break;
            }
            case "idle":
                idle();
                break;
            case "bind": {
                // As if the app that serves it were installed: every service bound from now on gets its binder.
                Service service = Robolectric.buildService(Class.forName(rest.get(0)).asSubclass(Service.class)).create().get();
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                        new ComponentName(service, service.getClass()), service.onBind(new Intent()));
                break;
            }
            case "result": {
                // The activity started last runs until it finishes; Android hands its result to the host activity.
                Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                out.println("result " + shadowOf(activity).getResultCode());
                // The result code is printed first, then delivered with `started` as the request
                // intent.
                shadowOf(FREContext.hostActivity).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                break;
            }
            case "back": {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog == null || !dialog.isShowing()) {
                    throw new IllegalStateException("no dialog is showing");
                }
                // As Android does: the key goes to the dialog's key listener, else it cancels the dialog.
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
            case "alarm": {
                ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
                // Only the next scheduled alarm fires per command. `%tT` prints its trigger time
                // as hours:minutes:seconds, and a repeat interval of 60000 ms prints as " every 60
                // s".
                ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
                if (alarm == null) {
                    throw new IllegalStateException("no alarm is set");
                }
                out.println(String.format("alarm at %tT%s: %s", alarm.triggerAtTime, alarm.interval > 0 ? " every " + alarm.interval / 1000 + " s" : "",
                        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()));
                alarms.fireAlarm(alarm);
                // Idling after the alarm lets whatever it started run to its end before the
                // report.
                idle();
                break;
            }
            case "app": {
                // As if an app that views links of the scheme were installed.
                ComponentName viewer = new ComponentName("viewer." + rest.get(0), "Viewer");
                IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                filter.addDataScheme(rest.get(0));
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
                break;
            }
            case "server": {
                // `file` adds to this server, so a script has to run `server` first.
                server = new GameServer(Integer.parseInt(rest.get(0)));
                server.log = out;
                server.start();
                break;
            }
            case "meta": {
                // As if the app were built with this meta-data: the application starts again with it,
                // and so does the game's SDK.
                Application app = RuntimeEnvironment.getApplication();
                // parseBoolean turns any word other than "true" (in any case) into false.
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                        .putBoolean(rest.get(0), Boolean.parseBoolean(rest.get(1)));
                // A fresh start: nothing the earlier run registered on the application stays.
                ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks").clear();
                FlareSDKApplication.sdk = null;
                app.onCreate();
                break;
            }
            case "wait":
                // Time passes a second at a time: what is due runs, and what it starts in the background ends.
                for (long second = Long.parseLong(rest.get(0)); second > 0; second--) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    idle();
                }
                break;
            case "file":
                // Adds a path to the files this server has.
                server.files.add(rest.get(0));
                break;
            default:
                // An unknown verb throws, and `run` prints it as an error.
                throw new IllegalArgumentException("unknown command " + verb);
        }
    }

    /** Like AIR's own, the first activity started is the one every context gets. */
    private void host() {
        // Only the first call builds an activity; later loads reuse the same host.
        if (FREContext.hostActivity == null) {
            FREContext.hostActivity = Robolectric.buildActivity(AppEntry.class).setup().get();
        }
    }

    private static void extras(Intent intent, List<String> pairs) {
        for (String pair : pairs) {
            // Each word is key=value, and the value may be quoted. A word without "=" makes
            // substring throw, and the command then ends in an error.
            int eq = pair.indexOf('=');
            String key = pair.substring(0, eq);
            String value = unquote(pair.substring(eq + 1));
            if (key.equals("data")) {
                intent.setData(Uri.parse(value));
            } else if (key.contains(".")) {
                // bundle.key=value: a value in the Bundle extra named bundle
                String bundle = key.substring(0, key.indexOf('.'));
                // An existing Bundle is reused, so `b.x=1 b.y=2` puts both values into one Bundle
                // extra named b.
                Bundle extra = intent.hasExtra(bundle) ? intent.getBundleExtra(bundle) : new Bundle();
                extra.putString(key.substring(bundle.length() + 1), value);
                intent.putExtra(bundle, extra);
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    private void click(List<String> rest) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog can be clicked; any other dialog is refused.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            throw new IllegalStateException("no dialog is showing");
        }
        AlertDialog alert = (AlertDialog) dialog;
        switch (rest.get(0)) {
            case "positive":
                alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "negative":
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                break;
            case "neutral":
                alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
                break;
            case "item":
                // `item N` clicks list item N of the dialog.
                shadowOf(alert).clickOnItem(Integer.parseInt(rest.get(1)));
                break;
            default: {
                // A view of the dialog's own, by its id's name (e.g. privacyPolicyButton).
                Application app = RuntimeEnvironment.getApplication();
                // getIdentifier gives 0 for a name with no such id. No view is found then, and the
                // command ends with the usage message.
                View view = alert.findViewById(app.getResources().getIdentifier(rest.get(0), "id", app.getPackageName()));
                if (view == null) {
                    throw new IllegalArgumentException("click positive|negative|neutral|item N|<view id name>");
                }
                view.performClick();
            }
        }
    }

    /** Runs what is posted on the main thread and waits for what runs in the background. */
    private static void idle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Up to 100 rounds of 50 ms, so at most about 5 s. It stops early once the AsyncTask pool
        // has nothing running or queued and the main looper is idle.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
        }
        // One more idle runs anything the background posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the log lines (info and up), activities started and dialog shown since the last command. */
    private void report() throws Exception {
        // Entries below INFO, such as debug and verbose, are skipped but still counted, so they
        // are never read again.
        for (List<ShadowLog.LogItem> logs = ShadowLog.getLogs(); logged < logs.size(); logged++) {
            if (logs.get(logged).type >= Log.INFO) {
                out.println("log " + logs.get(logged).tag + ": " + logs.get(logged).msg);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Takes every recorded start off the queue, so each is printed once. The last one stays in
        // `started`.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            out.println("activity " + intent.toUri(0));
            started = intent;
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Android runs each service started by its class (a bound one is printed only).
            out.println("service " + intent.toUri(0));
            // An intent without a component is only printed; one with a class is built and
            // started, as Android would run it.
            if (intent.getComponent() != null) {
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Comparing with `shownDialog` prints each dialog once, on the first report that finds it
        // showing.
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            StringBuilder text = new StringBuilder("dialog");
            texts(dialog.getWindow().getDecorView(), text);
            // A list dialog's items are added as `item 0 "text"`, numbered from 0.
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                CharSequence[] items = shadowOf((AlertDialog) dialog).getItems();
                for (int i = 0; items != null && i < items.length; i++) {
                    text.append(" item ").append(i).append(" \"").append(items[i]).append('"');
                }
            }
            out.println(text);
        }
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notificationsShown.add(notification)) {
                out.println("notification \"" + notification.extras.get(Notification.EXTRA_TITLE) + "\" \"" + notification.extras.get(Notification.EXTRA_TEXT)
                        + "\" \"" + notification.extras.get(Notification.EXTRA_BIG_TEXT) + "\"");
            }
        }
    }

    /**
     * Walks the view tree depth first and skips hidden subtrees. Button text is written as [text],
     * other text as "text", and empty text views are left out. A dialog titled Quit? with Yes and
     * No buttons prints as: dialog "Quit?" [Yes] [No].
     */
    private static void texts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(view instanceof Button ? " [" : " \"").append(((TextView) view).getText()).append(view instanceof Button ? "]" : "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static FREObject value(String word) throws Exception {
        // For an array, the outer brackets are removed and commas become spaces before `split`, so
        // items, including nested arrays, are parsed by this same method.
        if (word.startsWith("[")) {
            List<FREObject> items = new ArrayList<>();
            for (String item : split(word.substring(1, word.length() - 1).replace(',', ' '))) {
                items.add(value(item));
            }
            return new FREArray(items);
        } else if (word.startsWith("\"")) {
            return FREObject.newObject(unquote(word));
        } else if (word.equals("null")) {
            return null;
        } else if (word.equals("true") || word.equals("false")) {
            return FREObject.newObject(Boolean.parseBoolean(word));
        } else if (word.matches("-?\\d+")) {
            return FREObject.newObject(Integer.parseInt(word));
        }
        return FREObject.newObject(Double.parseDouble(word));
    }

    private static String unquote(String word) {
        // Removes the first and last characters only when the word starts with a quote.
        return word.startsWith("\"") ? word.substring(1, word.length() - 1) : word;
    }

    /** Splits on spaces, keeping "quoted text" and [arrays] whole. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        int depth = 0;
        // A quote toggles the quoted state, and brackets outside quotes change the depth. A space
        // splits words only outside quotes at depth 0, and quotes and brackets stay in the word.
        // So `call f "a b" [1, 2]` gives call, f, "a b" and [1, 2]. Repeated spaces make no empty
        // words.
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '[') {
                depth++;
            } else if (!quoted && c == ']') {
                depth--;
            }
            if (c == ' ' && !quoted && depth == 0) {
                if (word.length() > 0) {
                    words.add(word.toString());
                }
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) {
            words.add(word.toString());
        }
        return words;
    }
}
