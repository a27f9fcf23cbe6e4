/*
 * Drives the RateBox extension through AirHost and checks its prompt logic. This covers the
 * launch, event and day thresholds, the dialog's three buttons, recorded choices that block later
 * prompts, the store URL opened in each mode, and the network check. Events come back with an
 * empty level, which is why the expected strings have trailing spaces.
 */
package com.dalvara.extensions.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class RateBoxTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own host and context.
     */
    private final AirHost host = new AirHost(new RateBoxExtension(), null);

    private void init(int launches, int events, int daysAfterInstall) throws Exception {
        // Passes the title, the message, the three button labels, then the launch, event and day
        // thresholds; the final 1 is the same in every test.
        host.call("ffiInitRateBox", "Rate us", "Like it?", "Rate", "Later", "Never", launches, events, daysAfterInstall, 1);
    }

    private boolean bool(String function) throws Exception {
        // Throws NullPointerException if the function answers null.
        return host.call(function).getAsBool();
    }

    private static void click(int button) {
        // Idling after the click runs whatever the click posted to the main looper before the test
        // checks the results.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String openedUrl() {
        // Each call takes the oldest started intent not yet read, so repeated calls walk through
        // the opened pages in order.
        return shadowOf(host.activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void launchesCountedToTheThresholdShowThePromptAndRateOpensTheStore() throws Exception {
        // With a threshold of two launches, the first ffiOnLaunch answers false and the second
        // reaches 2 and shows the prompt.
        init(2, 0, 0);
        assertFalse(bool("ffiOnLaunch"));
        assertTrue(bool("ffiOnLaunch"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate us", shadowOf(dialog).getTitle().toString());
        assertEquals("Rate", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        click(DialogInterface.BUTTON_POSITIVE);
        // Rate opens the market page of the app's own package.
        assertEquals("market://details?id=" + host.activity.getPackageName(), openedUrl());
        assertEquals("[PROMPT_DISPLAYED , RATE_SELECTED ]", host.events.toString());
        assertTrue(bool("ffiDidRateCurrentVersion"));
        // After a rating, a further launch past the threshold still answers false.
        assertFalse("a rating blocks the prompt", bool("ffiOnLaunch"));
    }

    @Test
    public void theConditionsWaitForTheDaysAfterInstall() throws Exception {
        init(0, 0, 1);
        assertFalse("on the day of install", bool("ffiAreRatingConditionsMet"));
        // A day passes: the extension reads the JVM's clock, not Robolectric's, so the install it
        // keeps for this version moves a day back instead.
        String version = host.activity.getPackageManager().getPackageInfo(host.activity.getPackageName(), 0).versionName;
        // The preferences file name ends with the version name, so the stored launch time belongs
        // to this version.
        SharedPreferences prefs = host.activity.getSharedPreferences("rbmmgex" + version, Context.MODE_PRIVATE);
        // Subtracting 86,400,000 ms moves the stored first launch one day back; 0 is the fallback
        // if nothing was stored.
        prefs.edit().putLong("firstLaunchedAt", prefs.getLong("firstLaunchedAt", 0) - 24L * 60 * 60 * 1000).commit();
        init(0, 0, 1);
        assertTrue(bool("ffiAreRatingConditionsMet"));
    }

    @Test
    public void eventsCountTowardTheConditionsUntilReset() throws Exception {
        // Two events are needed, with no launch or day threshold, so the conditions become met at
        // the second increment.
        init(0, 2, 0);
        host.call("ffiSetAutoPrompt", false);
        assertFalse(bool("ffiIncrementEventCount"));
        assertFalse(bool("ffiAreRatingConditionsMet"));
        assertFalse("auto-prompt off never shows it", bool("ffiIncrementEventCount"));
        assertTrue(bool("ffiAreRatingConditionsMet"));
        // No dialog was created in this test, so the latest one is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        host.call("ffiResetConditions");
        assertFalse(bool("ffiAreRatingConditionsMet"));
    }

    @Test
    public void laterAndNeverAreRecordedAndBlockThePrompt() throws Exception {
        init(0, 0, 0);
        // ffiShowPrompt takes its own title, message and labels instead of those given to init.
        host.call("ffiShowPrompt", "T", "M", "Rate", "Later", "Never");
        // Later is the neutral button and Never the negative one.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertFalse("Later starts the cool-down", bool("ffiAreRatingConditionsMet"));

        // Conditions are reset between cases, so each assert sees only the effect of the latest
        // choice.
        host.call("ffiResetConditions");
        host.call("ffiShowPrompt", "T", "M", "Rate", "Later", "Never");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(bool("ffiAreRatingConditionsMet"));
        assertEquals("[PROMPT_DISPLAYED , LATER_SELECTED , PROMPT_DISPLAYED , NEVER_SELECTED ]", host.events.toString());

        host.call("ffiResetConditions");
        host.call("ffiLater");
        assertFalse(bool("ffiAreRatingConditionsMet"));
        host.call("ffiResetConditions");
        host.call("ffiNever");
        assertFalse(bool("ffiAreRatingConditionsMet"));
        // Still 4: the two prompts gave two events each, and ffiLater and ffiNever added none.
        assertEquals("the functions send no event", 4, host.events.size());
    }

    @Test
    public void rateWithNothingToOpenTheStoreIsStillRecorded() throws Exception {
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
        // Rate runs with no store to open.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        init(0, 0, 0);
        host.call("ffiShowPrompt", "T", "M", "Rate", "Later", "Never");
        click(DialogInterface.BUTTON_POSITIVE);
        // The choice is still sent and saved even though opening the store failed.
        assertEquals("[PROMPT_DISPLAYED , RATE_SELECTED ]", host.events.toString());
        assertTrue(bool("ffiDidRateCurrentVersion"));
    }

    @Test
    public void rateNowOpensTheTestAmazonOrCustomPage() throws Exception {
        init(0, 0, 0);
        host.call("ffiUseTestMode");
        host.call("ffiRateNow");
        // Test mode opens the page of com.adobe.air instead of this app's package.
        assertEquals("market://details?id=com.adobe.air", openedUrl());
        host.call("ffiUseAmazonRateURL");
        host.call("ffiRateNow");
        // Each later mode overrides the one before: Amazon changes the URL form, and a custom URL
        // is opened exactly as given.
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.adobe.air", openedUrl());
        host.call("ffiSetCustomAndroidRateURL", "https://example.org/rate");
        host.call("ffiRateNow");
        assertEquals("https://example.org/rate", openedUrl());
        // ffiRateNow sends no event but still records a rating.
        assertTrue(host.events.isEmpty());
        assertTrue(bool("ffiDidRateCurrentVersion"));
    }

    @Test
    public void noPromptWithoutANetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.call("ffiShowPrompt", "T", "M", "Rate", "Later", "Never");
        // Only the network event is sent, and no dialog is built.
        assertEquals("[NETWORK_UNAVAILABLE ]", host.events.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
