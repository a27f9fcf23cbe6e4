/*
 * Exercises the CoreMobile extension under Robolectric. It covers a picker dialog and its select
 * call, reachability events while watching is on, and local notifications set through AlarmManager
 * and restored after boot. It also covers tracking requests to a local GameServer with retries,
 * simple setters and getters, and extracting an asset from the APK. Events that carry data are a
 * code followed by a JSON level, which event() splits and parses.
 */
package com.dalvara.extensions.android.coremobile;

import static air.AirHost.await;
import static air.AirHost.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.NumberPicker;

import com.qualetra.sdk.flaresdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import air.AirHost;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CoreMobileTest {

    private final AirHost host = new AirHost(new CoreMobileExtension(), null);
    /**
     * Taken from the host's activity so their Robolectric shadows can show what was scheduled and
     * posted.
     */
    private final AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);

    private AlertDialog showPicker() throws Exception {
        // Items Easy, Normal and Hard with index 1 preselected, OK and Cancel buttons, two 0.0
        // values, and the request ID "difficulty", which comes back in the events.
        host.call("showPicker", Arrays.asList("Easy", "Normal", "Hard"), 1, "OK", "Cancel", 0.0, 0.0, "difficulty");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private JSONObject event(int index, String code) throws Exception {
        String event = host.events.get(index);
        // Splits at the first space: the code comes before it and a JSON object after it, for
        // example "PICKER_SELECTED {...}".
        assertEquals(code, event.substring(0, event.indexOf(' ')));
        return new JSONObject(event.substring(event.indexOf(' ') + 1));
    }

    @Test
    public void pickerOkSendsTheIndexChosen() throws Exception {
        AlertDialog dialog = showPicker();
        // The dialog's custom view is the NumberPicker, and its value is the chosen index.
        NumberPicker wheel = (NumberPicker) shadowOf(dialog).getView();
        assertEquals(1, wheel.getValue());
        host.call("select", 2);
        assertEquals("select moves the wheel", 2, wheel.getValue());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject result = event(0, "PICKER_SELECTED");
        // The payload holds selectedIndex, requestID and the items.
        assertEquals(2, result.getInt("selectedIndex"));
        assertEquals("difficulty", result.getString("requestID"));
        assertEquals("Hard", result.getJSONArray("items").getString(2));
        assertFalse(dialog.isShowing());
        host.call("select", 0);
        // Once OK has closed the picker, select is ignored and the wheel stays at 2.
        assertEquals("no picker is active any more", 2, wheel.getValue());
    }

    @Test
    public void pickerCancelAndBackAreCanceled() throws Exception {
        // Cancel and then the back key each send PICKER_CANCELED.
        showPicker().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        showPicker().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A canceled event still reports the preselected index 1.
        assertEquals(1, event(0, "PICKER_CANCELED").getInt("selectedIndex"));
        event(1, "PICKER_CANCELED");
        assertEquals(2, host.events.size());
    }

    @Test
    public void reachabilityChangesAreSentWhileWatched() throws Exception {
        network(true);
        assertTrue(host.call("isReachable").getAsBool());
        // noArg starts watching. From then on, only real changes from the last state send an
        // event.
        host.call("noArg");
        network(true);
        assertTrue("no change, no event", host.events.isEmpty());
        network(false);
        assertFalse(host.call("isReachable").getAsBool());
        // A second false is no change, while the following true is, so there are two events in
        // all.
        network(false);
        network(true);
        assertEquals(Arrays.asList("NETWORK_REACHABILITY_CHANGED false", "NETWORK_REACHABILITY_CHANGED true"), host.events);

        // noArgAction2 stops watching, so later changes send nothing.
        host.call("noArgAction2");
        network(false);
        assertEquals("no longer watched", 2, host.events.size());
    }

    private void configure(boolean repeat) throws Exception {
        // Passes the title, text, subtext, ticker, big text, repeat flag, notification id 7, info
        // text and the time 9:30:15.
        host.call("configure", "Energy", "Your energy is full", "Castle", "Energy full", "Come back and play", repeat, 7, "3/3", 9, 30, 15);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        // The earliest alarm still scheduled, or null if there is none.
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    private static void boot() {
        // Idling delivers the boot broadcast, so any receiver for it runs before the checks.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localNotificationIsShownWhenItsAlarmFires() throws Exception {
        configure(false);
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The alarm fires at exactly 9:30:15 local time.
        assertEquals(Arrays.asList(9, 30, 15), Arrays.asList(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
        // The assert allows today's or tomorrow's 9:30:15, whichever comes next.
        assertTrue("the next 9:30:15", alarm.triggerAtTime > System.currentTimeMillis() && alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        // An interval of 0 is a one-shot alarm.
        assertEquals(0, alarm.interval);

        shadowOf(alarms).fireAlarm(alarm);
        // Showing the notification may finish off the main thread, so await polls until the
        // manager holds one.
        await(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Castle", shown.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("Energy full", shown.tickerText);
        assertEquals("Come back and play", shown.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals("3/3", shown.extras.getString(Notification.EXTRA_INFO_TEXT));
        // The channel's name comes from the CoreMobileChannelName string resource.
        assertEquals(host.activity.getString(R.string.CoreMobileChannelName), notifications.getNotificationChannel(shown.getChannelId()).getName());

        boot();
        // After boot, the one-shot notification's alarm is not set again.
        assertNull("a notification that doesn't repeat is forgotten once shown", alarm());
    }

    @Test
    public void repeatingNotificationIsSetAgainAfterBootUntilCanceled() throws Exception {
        configure(true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        // A repeating notification repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Cancelling through AlarmManager directly clears the alarm but leaves whatever the
        // extension saved.
        alarms.cancel(alarm.operation);
        boot();
        // Boot sets the alarm again at the same time.
        assertEquals(alarm.triggerAtTime, alarm().triggerAtTime);

        // noArgAction cancels the notification, so boot no longer restores it.
        host.call("noArgAction");
        assertNull(alarm());
        boot();
        assertNull(alarm());
    }

    @Test
    public void trackingReachesTheServerWithRetries() throws Exception {
        // The server listens on the port of the CoreMobileTrackingUrl resource, so tracking calls
        // reach it.
        GameServer server = new GameServer(URI.create(host.activity.getString(R.string.CoreMobileTrackingUrl)).getPort()).start();
        try {
            // The seventh argument is the try count. The asserted body shows that neither it nor
            // "unused" is sent.
            host.call("trackEvent", 1, 42.0, "shop", "2", "unused", "sdk", 1, "Castle", "1.0", "level", false, false);
            assertEquals("POST /track/event requestType=1&packageId=42&page=shop&apiVersion=2&sdkName=sdk&gameName=Castle"
                    + "&gameVersion=1.0&category=level&debug=false", server.requests.get(0).toString());

            // The next request fails once. With 3 tries allowed, the second try succeeds, which
            // makes 3 requests in all.
            server.failing = 1;
            host.call("trackTiming", 2, 1000.0, 2500.0, "load", "menu", "unused", "sdk", 3, "Castle", "1.0", "time", true, true);
            await(() -> server.requests.size() == 3);
            assertEquals("a failed try is tried again", server.requests.get(1).toString(), server.requests.get(2).toString());
            // The doubles 1000.0 and 2500.0 are sent without a decimal part.
            assertEquals("POST /track/timing requestType=2&firstTime=1000&secondTime=2500&firstText=load&secondText=menu"
                    + "&sdkName=sdk&gameName=Castle&gameVersion=1.0&category=time&debug=true", server.requests.get(2).toString());

            // Every try now fails, and with 2 tries allowed only two more requests arrive: 3 + 2 =
            // 5.
            server.failing = 5;
            host.call("trackEvent", 1, 42.0, "shop", "2", "unused", "sdk", 2, "Castle", "1.0", "level", false, false);
            assertEquals("numTries tries at most", 5, server.requests.size());
        } finally {
            // Stopped in finally so the port is freed even when an assert fails.
            server.stop();
        }
    }

    @Test
    public void settersKeepWhatTheGettersRead() throws Exception {
        host.call("setBool", true);
        // setBool and setFlag write the same state that getState reads, and the last call wins.
        assertTrue(host.call("getState").getAsBool());
        host.call("setFlag", false);
        assertFalse(host.call("getState").getAsBool());
        host.call("setInt", 3);
        host.call("setIntValue", 5);
        // The two int setters are kept apart: getFirstValue reads 3 and getValue reads 5.
        assertEquals(3, host.call("getFirstValue").getAsInt());
        assertEquals(5, host.call("getValue").getAsInt());
        host.call("setBoolValue", true);
        assertTrue(host.call("getStatus").getAsBool());
        host.call("setDouble", 0.25);
        // setDouble sets the window's screen brightness, which is stored as a float.
        assertEquals(0.25f, host.activity.getWindow().getAttributes().screenBrightness, 0);

        Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // getId answers the ANDROID_ID secure setting, and getName the device model.
        assertEquals("a1b2c3", host.call("getId").getAsString());
        assertEquals(Build.MODEL, host.call("getName").getAsString());
    }

    @Test
    public void assetPathIsTheAssetExtractedFromTheApk() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        // Writes a zip with one asset entry, then points the app's sourceDir at it, so the
        // extension reads assets from this file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/levels/1.json"));
            zip.write("{\"level\":1}".getBytes());
        }
        host.activity.getApplicationInfo().sourceDir = apk.getPath();
        File asset = new File(host.call("getStringResult", "levels/1.json").getAsString());
        // The asset is extracted under the cache dir at app/app/assets/ followed by its own path.
        assertEquals(new File(host.activity.getCacheDir(), "app/app/assets/levels/1.json"), asset);
        assertEquals("{\"level\":1}", new String(Files.readAllBytes(asset.toPath())));
    }
}
