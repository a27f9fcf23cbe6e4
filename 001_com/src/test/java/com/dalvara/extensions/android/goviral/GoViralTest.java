/*
 * Drives the GoViral extension through the AirHost harness under Robolectric and checks the events
 * it sends back. Each test calls an extension function by name with a callback code and answers
 * any dialog Robolectric records. It then compares host.events, where each event is the callback
 * code, the fixed [[[GVRiD]]] marker, a status number, a space and a JSON level.
 */
package com.dalvara.extensions.android.goviral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class GoViralTest {

    /**
     * JUnit builds a new GoViralTest for every test method, so each test gets its own extension
     * and its own event list.
     */
    private final AirHost host = new AirHost(new GoViralExtension(), null);

    /**
     * Presses a button, given as a DialogInterface.BUTTON_* constant, on the most recently shown
     * AlertDialog. It then idles the main looper, so work the press posts there has run before the
     * test reads host.events.
     */
    private void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPostedShareAnswersItsPostId() throws Exception {
        host.call("ffiShowFacebookShareDialog", "cb1", "https://example.org/game");
        // The share dialog shows the link exactly as it was passed.
        assertEquals("https://example.org/game", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        // A positive answer gives status 200 and a level with the dialog type and a post_id of
        // "1".
        assertEquals("[cb1[[[GVRiD]]]200 {\"gvDialogType\":\"share\",\"post_id\":\"1\"}]", host.events.toString());
    }

    @Test
    public void aCancelledShareAnswersCancel() throws Exception {
        host.call("ffiShowFacebookShareDialog", "cb1", "https://example.org/game");
        click(DialogInterface.BUTTON_NEGATIVE);
        // A cancel gives status 499, and the level has no post_id.
        assertEquals("[cb1[[[GVRiD]]]499 {\"gvDialogType\":\"share\"}]", host.events.toString());
    }

    @Test
    public void aShareOfALinkThatIsNotHttpFails() throws Exception {
        host.call("ffiShowFacebookShareDialog", "cb1", "ftp://example.org/game");
        assertEquals(1, host.events.size());
        // The split limit of 2 keeps any spaces inside the JSON level intact. For example,
        // "cb1[[[GVRiD]]]400 {...}" becomes the prefix and the whole JSON text.
        String[] event = host.events.get(0).split(" ", 2);
        assertEquals("cb1[[[GVRiD]]]400", event[0]);
        JSONObject level = new JSONObject(event[1]);
        assertEquals("share", level.getString("gvDialogType"));
        assertTrue(level.getString("error").contains("http"));
        // The ftp link fails before any dialog is built, so Robolectric has no latest dialog to
        // return.
        assertEquals("no dialog", null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aSentMessageAnswersAsAMessage() throws Exception {
        host.call("ffiShowFacebookMessageDialog", "cb7", "https://example.org/game");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[cb7[[[GVRiD]]]200 {\"gvDialogType\":\"message\",\"post_id\":\"1\"}]", host.events.toString());
    }

    @Test
    public void theAudienceIdIsAnsweredAndEmptyWhenTheResponseLacksIt() throws Exception {
        // All three requests are made before a single idle, yet each still gets exactly one
        // answer, in call order.
        host.call("ffiRequestCustomAudienceId", "cb1", "app-1");
        host.call("ffiRequestCustomAudienceId", "cb2", "app-1");
        host.call("ffiRequestCustomAudienceId", "cb3", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, host.events.size());
        // Stripping the "cb1[[[GVRiD]]]420 " prefix leaves the id. The same app id must give the
        // same id again, and an empty app id gives an empty level.
        String id = host.events.get(0).substring("cb1[[[GVRiD]]]420 ".length());
        assertTrue(!id.isEmpty());
        assertEquals("cb2[[[GVRiD]]]420 " + id, host.events.get(1));
        assertEquals("cb3[[[GVRiD]]]420 ", host.events.get(2));
    }
}
