/*
 * Robolectric tests that drive the push message plugin end to end against a local GameServer,
 * which keeps each request it gets in `requests`. Before each test a new server is started and the
 * SDK is built again; after it the server stops. `request` blocks until the wanted request has
 * arrived, so the assertions don't depend on timing. The three tests follow one message path:
 * settings are uploaded once a user is set, a received broadcast gets delivery feedback and a
 * notification only while the game is in the background, and a tap sends "selected" feedback,
 * opens the game and leaves the message for the game to take exactly once.
 */
package com.qualetra.sdk.pushmessageplugin;

import static air.AirHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.iid.FirebaseInstanceId;
import com.qualetra.sdk.FlareSDKApplication;
import com.qualetra.sdk.airbridge.FlareSDKExtension;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ThreadPoolExecutor;

import air.AirHost;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The application the SDK runs in. Its NotificationManager is read through its shadow to count
     * and inspect what was posted.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private GameServer server;

    /** The game's server on the config's port; the SDK is built once a process, so again for this app. */
    @Before
    public void start() throws Exception {
        server = new GameServer(18931).start();
        AirHost.restartSdk();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits until the server holds more than `index` requests, then returns that one as "METHOD
     * path body" text. Index 0 is the first request of the test, because each test has its own
     * server.
     */
    private String request(int index) throws InterruptedException {
        await(() -> server.requests.size() > index);
        return server.requests.get(index).toString();
    }

    /**
     * A receive broadcast carrying the four extras the SDK's messages have. The foreign message at
     * 84 has only a title, and the test shows it gets no feedback.
     */
    private static Intent push(String deliveryId) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("deliveryId", deliveryId)
                .putExtra("deviceId", "device-1").putExtra("title", "Energy full").putExtra("text", "Come back and play");
    }

    @Test
    public void settingsReachThePushServerOnceTheUserIsSet() throws Exception {
        AirHost host = new AirHost(new FlareSDKExtension(), null);
        // Building the host can start AsyncTask work. The test waits until the pool has nothing
        // running or queued, so that an empty request list really means nothing was sent.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        assertTrue("nothing is sent before the user is set", server.requests.isEmpty());

        host.call("setPlatformUser", "player-7", "secret");
        // The expected body uses the live instance id and token, so it matches whatever ids the
        // test environment hands out.
        assertEquals("POST /games/castle/users/player-7/pushNotificationSettings {\"password\":\"secret\",\"deviceId\":\"" + InstanceID.getInstance(app).getId()
                + "\",\"deviceToken\":\"" + FirebaseInstanceId.getInstance().getToken() + "\",\"enabled\":true,\"pushNotificationService\":\"FCM\"}", request(0));
        assertTrue(FlareSDKApplication.sdk.getPushMessagePlugin().isPushMessagingEnabled());
    }

    @Test
    public void aPushMessageIsFedBackAsDeliveredAndShownOnlyInTheBackground() throws Exception {
        // `setup` and then `pause` and `stop` leave the game activity in the background before any
        // message arrives.
        ActivityController<AppEntry> game = Robolectric.buildActivity(AppEntry.class).setup().pause().stop();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Not ours"));
        app.sendBroadcast(push("42"));
        // Broadcast receivers run on the main looper, so both messages are handled only when it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric only records that a service was started. The feedback service is built and
        // started by hand at 91 so its POST reaches the server.
        Intent feedback = shadowOf(app).getNextStartedService();
        assertEquals(PushMessageFeedbackIntentService.class.getName(), feedback.getComponent().getClassName());
        assertNull("only the SDK's own messages get feedback", shadowOf(app).getNextStartedService());
        Robolectric.buildService(PushMessageFeedbackIntentService.class, feedback).create().startCommand(0, 1);
        assertEquals("POST /games/castle/pushnotification/deliveries/42/feedback {\"deviceId\":\"device-1\",\"action\":\"delivered\"}", request(0));

        // Exactly one notification: the foreign message at 84 posted none.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's pending intent keeps its intent. A tap opens
        // PushMessageIntentActivity with the message's deliveryId.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushMessageIntentActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("42", tap.getStringExtra("deliveryId"));

        // Resuming the game removes the notification. A second message is still fed back, through
        // the started service checked at 106, but posts nothing while the game is in front.
        game.start().resume();
        assertEquals("back in the game, the notification goes", 0, shadowOf(notifications).size());
        app.sendBroadcast(push("43"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("43", shadowOf(app).getNextStartedService().getStringExtra("deliveryId"));
        assertEquals("none in the foreground", 0, shadowOf(notifications).size());
    }

    @Test
    public void tappingTheNotificationKeepsTheMessageForTheGameAndOpensIt() throws Exception {
        // The host is made before the tap, so the stored message can be read through it
        // afterwards.
        AirHost host = new AirHost(new FlareSDKExtension(), null);
        // The activity is started with the push extras, the same way the notification's tap intent
        // would start it.
        ActivityController<PushMessageIntentActivity> tap = Robolectric.buildActivity(PushMessageIntentActivity.class,
                new Intent(app, PushMessageIntentActivity.class).putExtras(push("42"))).setup();

        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(AppEntry.class.getName(), game.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, game.getAction());
        assertTrue(tap.get().isFinishing());
        assertEquals("POST /games/castle/pushnotification/deliveries/42/feedback {\"deviceId\":\"device-1\",\"action\":\"selected\"}", request(0));
        // The first call returns the kept message as a JSON string. The second returns the empty
        // object `{}`, which toString shows in quotes, so the message is handed out only once.
        JSONObject message = new JSONObject(host.call("consumeClickedPushMessageData").getAsString());
        assertEquals("42", message.getString("deliveryId"));
        assertEquals("Energy full", message.getString("title"));
        assertEquals("consumed once", "\"{}\"", host.call("consumeClickedPushMessageData").toString());
    }
}
