/*
 * Test helper that plays the AIR runtime under Robolectric. The constructor starts an AppEntry
 * activity, puts it and a status listener into FREContext's static fields, initializes the
 * extension, creates its context and keeps the context's function map. call turns plain Java
 * values into FREObjects and invokes a function by name. Every status event the extension sends is
 * appended to events. The static helpers change the Robolectric application for a test: manifest
 * meta-data, the rebuilt SDK, logs read back, the main looper and network state.
 */
package air;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qualetra.sdk.FlareSDK;
import com.qualetra.sdk.FlareSDKApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Does the AIR runtime's part in a test: loads an extension, calls its functions, hears its events. */
public final class AirHost {

    /**
     * Field initializers run before the constructor body, so the activity is already set up when
     * the constructor gives it to FREContext.hostActivity.
     */
    public final Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
    /**
     * Each entry is the code and the level joined by one space. A code PROMPT_DISPLAYED with an
     * empty level gives "PROMPT_DISPLAYED " with a trailing space, which is what tests compare
     * against.
     */
    public final List<String> events = new ArrayList<>();
    public final FREContext context;
    private final Map<String, FREFunction> functions;

    public AirHost(FREExtension extension, String type) {
        // These are static, so each new AirHost replaces them. They are set before initialize and
        // createContext so both already find this host's activity and listener.
        FREContext.hostActivity = activity;
        FREContext.statusListener = (ctx, code, level) -> events.add(code + " " + level);
        extension.initialize();
        context = extension.createContext(type);
        functions = context.getFunctions();
    }

    /** Calls a function by name; arguments are String, Integer, Double, Boolean, List or null. */
    public FREObject call(String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Each argument is converted on its own, so nested lists become nested FREArrays.
            objects[i] = object(args[i]);
        }
        // An unknown name gets null from the map, and the call then throws NullPointerException.
        return functions.get(name).call(context, objects);
    }

    /**
     * Recurses into lists. Any other type, such as Long or Float, and null itself both become a
     * null FREObject instead of an error.
     */
    private static FREObject object(Object value) throws Exception {
        if (value instanceof List) {
            List<FREObject> items = new ArrayList<>();
            for (Object item : (List<?>) value) {
                items.add(object(item));
            }
            return new FREArray(items);
        } else if (value instanceof String) {
            return FREObject.newObject((String) value);
        } else if (value instanceof Integer) {
            return FREObject.newObject((Integer) value);
        } else if (value instanceof Double) {
            return FREObject.newObject((Double) value);
        } else if (value instanceof Boolean) {
            return FREObject.newObject((Boolean) value);
        }
        return null;
    }

    /** As if the app were built with this manifest meta-data. */
    public static void meta(String name, boolean value) {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the application info stored by the shadow package manager in place; if its
        // metaData is null, this throws NullPointerException.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putBoolean(name, value);
    }

    /** The game's SDK is built once a process; each test is a new app, so it is built again, as the application does. */
    public static void restartSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // If the old SDK is a FlareSDK, it is removed from the application's lifecycle callbacks
        // before being dropped, so from here on only the rebuilt one can get them.
        if (FlareSDKApplication.sdk instanceof FlareSDK) {
            app.unregisterActivityLifecycleCallbacks((FlareSDK) FlareSDKApplication.sdk);
        }
        // Cleared before initializeFlareSdk runs, so the static holds nothing from the earlier
        // test.
        FlareSDKApplication.sdk = null;
        FlareSDKApplication.initializeFlareSdk(app);
    }

    /** The messages logged under the tag. */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps the messages logged in this test, so the list is in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs what is posted on the main thread until done, waiting for the background (5 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds with a 25 ms sleep bound the wait at about 5 s, plus idling time. Each round
        // first drains the main looper, so callbacks posted from background work get to run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Connects or disconnects the device's network, and broadcasts the change. */
    public static void network(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        // When on, the active network is a connected Wi-Fi NetworkInfo; when off, it is null,
        // which ConnectivityManager reports as no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast is queued on the main looper, and idle delivers it to registered receivers
        // before this returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
