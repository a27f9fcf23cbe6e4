/*
 * Runs the SDK in incubation mode against a local GameServer and checks what reaches it. It covers
 * registration and then login with cached credentials, events with a session and a keep-alive,
 * user attributes, receipts held until login, routing of events to each plugin, and retries only
 * when the gateway is down. Tests use later to move the main looper's clock and fire delayed work,
 * and await to poll until the server or the log lines catch up. paths and last read the recorded
 * requests under the /castle/ prefix.
 */
package com.qualetra.sdk.incubationplugin;

import static air.AirHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualetra.sdk.airbridge.FlareSDKExtension;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import air.AirHost;
import gameserver.GameServer;

/** Incubation mode, as the app builds it with the meta-data; flaresdk.json points the gateway at the server. */
@RunWith(RobolectricTestRunner.class)
public class IncubationPluginTest {

    private GameServer server;
    private AirHost host;

    @Before
    public void buildSdkInIncubationMode() throws Exception {
        // The port is fixed because the config points the gateway at it; a new server for each
        // test starts with no requests and no known users.
        server = new GameServer(18931).start();
        // Set before the restart so the rebuilt SDK comes up in incubation mode.
        AirHost.meta("FlareSDKIncubationMode", true);
        AirHost.restartSdk();
        host = new AirHost(new FlareSDKExtension(), null);
    }

    @After
    public void stopServer() {
        // Stopping the server frees the port for the next test's server.
        server.stop();
    }

    private static void later(int seconds) {
        // Moves the main looper's clock forward, running tasks delayed by up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        // Copied first so the loop reads a fixed list while more requests may still arrive.
        for (GameServer.Request request : new ArrayList<>(server.requests)) {
            if (request.path.startsWith("/castle/")) {
                paths.add(request.path.substring("/castle/".length()));
            }
        }
        return paths;
    }

    private JSONObject last(String path) throws Exception {
        String body = null;
        for (GameServer.Request request : new ArrayList<>(server.requests)) {
            // Keeps the body of the last matching request; with no match, body stays null and the
            // next line throws. For a batch array the first object is returned.
            body = request.path.equals("/castle/" + path) ? request.body : body;
        }
        return body.startsWith("[") ? new JSONArray(body).getJSONObject(0) : new JSONObject(body);
    }

    /** How often the plugin logged the message. */
    private static int logged(String message) {
        return Collections.frequency(AirHost.logged("IncubationPlugin"), message);
    }

    /** setGameUserId, until the platform user it got is handed to the plugins. */
    private void signIn(int times) throws Exception {
        host.call("setGameUserId", "knight-1");
        // times is the running total for that log line, so the second sign-in waits for 2.
        await(() -> logged("Validating pending receipts") == times);
    }

    @Test
    public void setGameUserIdRegistersThenLogsInWithTheCachedCredentials() throws Exception {
        signIn(1);
        // The first sign-in has no cached credentials, so it registers; the second logs in with
        // the same platform user id.
        assertEquals("[register]", paths().toString());
        assertEquals("1.0", last("register").getString("appVersion"));
        String user = new JSONObject(host.call("getDebugInformation").getAsString()).getString("platformUserId");

        signIn(2);
        assertEquals("[register, login]", paths().toString());
        assertEquals(user, last("login").getString("platformUserId"));
        assertEquals(user, new JSONObject(host.call("getDebugInformation").getAsString()).getString("platformUserId"));
    }

    @Test
    public void eventsUserAttributesAndKeepAliveReachTheGateway() throws Exception {
        signIn(1);
        String user = new JSONObject(host.call("getDebugInformation").getAsString()).getString("platformUserId");
        host.call("trackEvent", "shop_opened");
        // Two paths: the register and the event.
        await(() -> paths().size() == 2);
        JSONObject event = last("events");
        assertEquals("EVENT", event.getString("type"));
        assertEquals("shop_opened", event.getJSONObject("metaData").getString("eventName"));
        assertEquals("1.0", event.getString("appVersion"));

        // Five more seconds send the user attributes, including the game user id, to that user's
        // attributes path.
        later(5);
        await(() -> paths().size() == 3);
        assertEquals("users/" + user + "/attributes", paths().get(2));
        assertTrue(server.requests.toString().contains("{\"attribute\":\"gameUserId\",\"value\":\"knight-1\"}"));

        // Twenty-five more seconds bring a keep-alive event carrying the first event's session id,
        // and both events answer 204.
        later(25);
        await(() -> paths().size() == 4);
        assertEquals("the keep-alive, in the same session", "user_activity", last("events").getJSONObject("metaData").getString("eventName"));
        assertEquals(event.getString("sessionId"), last("events").getString("sessionId"));
        await(() -> logged("trackEvent onResponse, status: 204") == 2);
    }

    @Test
    public void receiptsAreCachedBeforeTheLoginThenReplayedOnce() throws Exception {
        host.call("validateReceipt", "gems", "EUR", "receipt-1", "signature-1");
        host.call("validateReceipt", "coins", "USD", "receipt-2", "signature-2");
        // No receipt is sent before a login; they wait for it.
        assertEquals("[]", paths().toString());

        signIn(1);
        await(() -> paths().size() == 3);
        assertEquals("[register, receipts/validate, receipts/validate]", paths().toString());
        // The two replays may arrive in either order, so the pattern allows either currency and
        // either receipt number.
        assertTrue(server.requests.get(1).body + server.requests.get(2).body, (server.requests.get(1).body + server.requests.get(2).body)
                .matches(".*\"gameUserId\":\"knight-1\",\"storeId\":\"gplay\",\"isoCurrencyCode\":\"(EUR|USD)\",\"receipt\":\"receipt-[12]\",\"signature\":\"signature-[12]\".*"));

        host.call("validateReceipt", "gems", "EUR", "receipt-3", "signature-3");
        await(() -> paths().size() == 4);
        assertEquals("sent at once after the login", "receipt-3", last("receipts/validate").getString("receipt"));
        // After this second login only receipt-4 is sent, so the pending receipts were cleared
        // when they were replayed the first time.
        signIn(2);
        host.call("validateReceipt", "gems", "EUR", "receipt-4", "signature-4");
        await(() -> paths().size() >= 6);
        assertEquals("none is replayed twice", "[register, receipts/validate, receipts/validate, receipts/validate, login, receipts/validate]", paths().toString());
    }

    @Test
    public void trackEventReachesEachEventPluginByItsEventsConfig() throws Exception {
        signIn(1);
        // Clears the sign-in's log lines so only these three events count.
        ShadowLog.clear();
        host.call("trackPlayerLevel", 5);
        host.call("trackTutorialStep", "intro");
        host.call("trackEvent", "shop_opened");
        await(() -> paths().size() == 4);
        assertTrue("the gateway gets all", server.requests.toString().contains("\"metaData\":{\"eventName\":\"PlayerLevel\"},\"properties\":{\"level\":5}"));
        assertTrue(server.requests.toString().contains("\"metaData\":{\"eventName\":\"TutorialFinished\"},\"properties\":{\"tutorial_id\":\"intro\"}"));
        assertTrue(server.requests.toString().contains("\"metaData\":{\"eventName\":\"shop_opened\"}"));

        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("AppsFlyer") || item.tag.equals("Facebook")) {
                // The user suffix is cut and the list is sorted, so the order in which the plugins
                // log does not matter.
                sent.add(item.tag + " " + item.msg.replaceAll(" for user .*", ""));
            }
        }
        Collections.sort(sent);
        // shop_opened reaches only the gateway, and TutorialFinished is not sent to Facebook.
        assertEquals("AppsFlyer its list, Facebook PlayerLevel renamed with its own payload", "[AppsFlyer event PlayerLevel {level=5}, "
                + "AppsFlyer event TutorialFinished {tutorial_id=intro}, Facebook event 100000000000001 fb_mobile_level_achieved {fb_level=5}]", sent.toString());
    }

    @Test
    public void aGatewayThatIsDownIsTriedAgainButARejectedLoginIsNot() throws Exception {
        // The first request fails, so registration schedules a retry; ten seconds later the retry
        // registers.
        server.failing = 1;
        host.call("setGameUserId", "knight-1");
        await(() -> logged("scheduling authentication retry") == 1);
        later(10);
        await(() -> logged("Validating pending receipts") == 1);
        assertEquals("[register, register]", paths().toString());

        server.stop();
        // A fresh server knows no user, so the cached credentials lead to a login that it rejects
        // with 401.
        server = new GameServer(18931).start();
        host.call("setGameUserId", "knight-1");
        await(() -> logged("HTTP client error 401, aborting platform login!") == 1);
        List<String> tries = paths();
        // Keeps only this server's register and login requests, dropping the other requests it
        // recorded.
        tries.retainAll(Arrays.asList("register", "login"));
        assertEquals("a gateway that doesn't know the user", "[login]", tries.toString());
        assertEquals("no retry is scheduled", 1, logged("scheduling authentication retry"));
        // The rejected login never gets as far as validating receipts, so the count is still 1.
        assertEquals(1, logged("Validating pending receipts"));
    }
}
