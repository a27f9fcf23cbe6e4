/*
 * Keeps the app behind a user agreement. When the manifest meta-data flag is on, the agreement
 * version read through FlareSDKResourceDataParser is compared with the version stored in default
 * shared preferences. If the two differ and the killswitch is off, activity lifecycle callbacks
 * are registered. Each resumed activity other than the agreement screen then starts
 * UserAgreementActivity, whose dialog calls triggerAcceptCallback or triggerQuitCallback. All
 * state is static and shared, and checkUserAgreement must run first because it sets the
 * application, context and version the other methods read.
 */
package com.qualetra.sdk.useragreement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.qualetra.sdk.FlareSDKMetaDataParser;
import com.qualetra.sdk.FlareSDKResourceDataParser;

import java.util.ArrayList;

public class UserAgreement {
    public static final String KEY_USER_AGREEMENT_ACCEPTED_VERSION = "AcceptedUserAgreementVersion";
    private static final String KEY_R_USER_AGREEMENT_VERSION = "UserAgreementVersion";
    private static final String KEY_META_DATA_USER_AGREEMENT_ENABLED = "UserAgreementEnabled";

    public static final String LOG_TAG = "UserAgreement";

    /**
     * Defaults to 0; with the feature off, this and the -1 below never match, so nothing is
     * treated as accepted.
     */
    private static int version = 0;
    /**
     * Holds -1 while the stored value is unknown or absent; checkAccepted only reads preferences
     * while it is -1.
     */
    private static int acceptedVersion = -1;
    private static Context context;
    private static Activity activity;
    private static Activity agreementActivity;

    private static Application application;
    private static Application.ActivityLifecycleCallbacks lifeCycleCallbacks;
    /**
     * Tracks started activities so that quitting can finish all of them; it is removed again when
     * an activity is destroyed.
     */
    private static ArrayList<Activity> activityList;

    public static void checkUserAgreement(Application application, UserAgreementKillswitch killswitch) {
        UserAgreement.application = application;
        context = application;
        // Resetting to -1 forces checkAccepted to reload from preferences. For example, resource
        // version 3 against a stored 2 counts as not accepted.
        acceptedVersion = -1;

        if (isUserAgreementEnabled(application)) {
            version = getUserAgreementVersion(application);

            checkAccepted();

            // The killswitch is only asked when acceptance is missing, and that check can block
            // for up to one second.
            if (application != null && ! hasAccepted() && !killswitch.isEnabled()) {
                registerLifeCycleEvents(application);
            }
        }
    }

    private static boolean isUserAgreementEnabled(Application application) {
        return FlareSDKMetaDataParser.getBoolean(application, KEY_META_DATA_USER_AGREEMENT_ENABLED, false);
    }

    private static int getUserAgreementVersion(Application application) {
        return FlareSDKResourceDataParser.getInteger(application, KEY_R_USER_AGREEMENT_VERSION, 0);
    }

    private static boolean hasAccepted() {
        return acceptedVersion == version;
    }

    private static void checkAccepted() {
        if (acceptedVersion == -1) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            acceptedVersion = prefs.getInt(KEY_USER_AGREEMENT_ACCEPTED_VERSION, -1);
        }
    }

    private static void registerLifeCycleEvents(Application application) {
        // The callback object is built once and reused, so calling this again registers the same
        // instance.
        if (lifeCycleCallbacks == null) {
            lifeCycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                public void onActivityStarted(Activity activity) {
                    UserAgreement.handleActivityStarted(activity);
                }

                public void onActivityResumed(Activity activity) {
                    UserAgreement.handleActivityResumed(activity);
                }

                public void onActivityPaused(Activity activity) {

                }

                public void onActivityStopped(Activity activity) {

                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                public void onActivityDestroyed(Activity activity) {
                    if (activityList != null) {
                        activityList.remove(activity);
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifeCycleCallbacks);
    }

    private static void handleActivityStarted(Activity activity) {
        if (activityList == null) {
            activityList = new ArrayList<>();
        }
        if (! activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * On every resume it stops listening once the agreement is accepted, otherwise it shows the
     * agreement over the resumed activity.
     */
    private static void handleActivityResumed(Activity activity) {
        if (hasAccepted()) {
            removeLifeCycleListener();
        } else if (! activity.getLocalClassName().equals(UserAgreementActivity.class.getName())) {
            UserAgreement.activity = activity;
            createDialogActivity(activity);
        } else {
            // save agreement activity so we can manually finish it after agreement
            agreementActivity = activity;
        }
    }

    private static void removeLifeCycleListener() {
        if (application != null && lifeCycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifeCycleCallbacks);
        }
        // Dropping the list means triggerQuitCallback can no longer iterate it after acceptance.
        activityList = null;
    }

    /**
     * Launches the agreement screen on top of the given activity.
     */
    private static void createDialogActivity(Activity activity) {
        Intent intent = new Intent(activity, UserAgreementActivity.class);
        // bring an already existing agreement activity back to the front
        if (agreementActivity != null) {
            // Reordering brings the existing agreement screen to the front instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        activity.startActivity(intent);
    }

    public static void setActivity(Activity activity) {
        UserAgreement.activity = activity;
    }

    public static Activity getActivity() {
        return UserAgreement.activity;
    }

    /**
     * Stores the current version, so hasAccepted becomes true and later launches skip the dialog.
     * Uses the activity set by setActivity as the preferences context.
     */
    public static void triggerAcceptCallback() {
        acceptedVersion = version;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putInt(KEY_USER_AGREEMENT_ACCEPTED_VERSION, acceptedVersion).apply();
        // activity was not created on start, so we need to manually remove it to
        // reach underlying game activity again
        if (application != null) {
            agreementActivity.finish();
        }
    }

    /**
     * Finishes every tracked activity and then shows the home screen, so the user leaves the app
     * without accepting.
     */
    public static void triggerQuitCallback() {
        for (Activity currentActivity : activityList) {
            currentActivity.finish();
        }
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // The new-task flag is needed because the start call is made from an application context
        // rather than from an activity.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(startMain);
    }
}
