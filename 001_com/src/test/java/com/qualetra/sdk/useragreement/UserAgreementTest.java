/*
 * Tests the user agreement screens with the agreement switched on through meta-data and a
 * GameServer running. `showAgreement` runs the real start order: the application's onCreate, then
 * the game activity, whose start launches UserAgreementActivity, which shows the agreement dialog.
 * `shown`, `click` and `back` check the newest dialog's title, press a button or Back, and then
 * idle the main looper so the next dialog is up before the following check. The tests cover
 * accepting, denying, asking to quit, opening the privacy policy, and a server file that turns the
 * agreement off.
 */
package com.qualetra.sdk.useragreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.adobe.air.AppEntry;
import com.qualetra.sdk.flaresdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import air.AirHost;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;
    private Activity game;
    private ActivityController<UserAgreementActivity> agreementScreen;
    private Activity agreement;

    /** The game turns the agreement on; the game's server is up. */
    @Before
    public void start() throws Exception {
        server = new GameServer(18931).start();
        AirHost.meta("UserAgreementEnabled", true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The application starts (and checks the agreement), the game's activity comes up and the agreement activity over it. */
    private AlertDialog showAgreement() {
        // onCreate has to run before the game activity is built, or there is nothing to check. The
        // agreement activity is only recorded as started, so it is built from that recorded intent
        // at 189.
        app.onCreate();
        game = Robolectric.buildActivity(AppEntry.class).setup().get();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        agreementScreen = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup();
        agreement = agreementScreen.get();
        // The agreement dialog's title resource, with its name spelled as it stands.
        return shown(R.string.AgrementDialogTitle);
    }

    /**
     * Fails unless the newest alert dialog is showing with the given string resource as its title.
     * It returns the dialog so a test can go straight on to a click or Back.
     */
    private AlertDialog shown(int title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(AlertDialog dialog) {
        // Only a key-down is sent; that is enough for the quit question to come up, as 233 shows.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptingStoresTheVersionAndTheAgreementShowsNoMore() throws Exception {
        click(showAgreement(), DialogInterface.BUTTON_POSITIVE);
        // The accepted version stored is 1. The default of -1 makes a missing key fail the
        // assertion.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(UserAgreement.KEY_USER_AGREEMENT_ACCEPTED_VERSION, -1));
        assertTrue(agreement.isFinishing());

        // A second game activity, then a new onCreate and another game activity. The agreement
        // intent was already taken off the queue in showAgreement, so a null at 220 means none of
        // these three started it again.
        Robolectric.buildActivity(AppEntry.class).setup();
        app.onCreate();
        Robolectric.buildActivity(AppEntry.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void denyingExplainsWhyAndReturnsToTheAgreement() {
        click(showAgreement(), DialogInterface.BUTTON_NEGATIVE);
        // Denying brings up the info dialog, and its neutral button leads back to the agreement
        // dialog.
        click(shown(R.string.InfoDialogTitle), DialogInterface.BUTTON_NEUTRAL);
        shown(R.string.AgrementDialogTitle);
    }

    @Test
    public void backAsksWhetherToQuit() {
        back(showAgreement());
        // Choosing negative in the quit dialog stays on the agreement. Asking again and choosing
        // positive finishes both activities and starts the home screen.
        click(shown(R.string.QuitDialogTitle), DialogInterface.BUTTON_NEGATIVE);
        back(shown(R.string.AgrementDialogTitle));
        click(shown(R.string.QuitDialogTitle), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        assertTrue(agreement.isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void thePrivacyButtonOpensThePolicy() {
        showAgreement().findViewById(R.id.privacyPolicyButton).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(R.string.LinkPrivacyPolicy), intent.getDataString());

        // Back from the browser, the agreement is still the one dialog.
        agreementScreen.pause().stop().restart().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void theKillSwitchFileSkipsTheAgreement() {
        // With this file on the server, no agreement activity is started. The last request being
        // the GET for that file shows the check asked for it.
        server.files.add("/user-agreement/staging/castle.disabled");
        app.onCreate();
        Robolectric.buildActivity(AppEntry.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("GET /user-agreement/staging/castle.disabled", server.requests.get(server.requests.size() - 1).toString());
    }
}
