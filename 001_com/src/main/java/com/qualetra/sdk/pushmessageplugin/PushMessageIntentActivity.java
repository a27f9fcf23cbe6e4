/*
 * Handles a tap on a push notification. It stores the message extras for later consumption and
 * sends "selected" feedback to the message backend when the intent names both a device and a
 * delivery. It then opens the app's start activity and closes itself. The start activity comes
 * from manifest metadata or, when that is absent, from the package's launcher intent.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.qualetra.sdk.FlareSDKMetaDataParser;
import com.qualetra.sdk.restclient.HttpPostCallback;

public class PushMessageIntentActivity extends Activity {
    private static final String KEY_META_DATA_MAIN_ACTIVITY = "FlareSDKPushNotificationMainActivity";

    @Override protected void onResume() {
        super.onResume();

        // Runs on every resume, using the intent the activity was started with.
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        String deviceId = intent.getStringExtra("deviceId");
        String deliveryId = intent.getStringExtra("deliveryId");

        // stores the message for later consumption
        new PushMessagePreferences(getApplication()).saveMessage(intent.getExtras());

        // The message is saved before this check, so it stays available even when no feedback is
        // sent.
        if (deviceId == null || deliveryId == null) {
            Log.w("PushMessagePlugin", "Intent did not contain both deviceId and deliveryId, not sending selected feedback");
        } else {
            // The configuration is read anew from the config file and metadata on each tap.
            PushMessageConfig pushConfig = PushConfigProvider.getPushMessageConfig(getApplication());
            sendSelectedFeedback(pushConfig, deliveryId, deviceId);
        }

        Intent mainActivityIntent = new Intent(this, getMainActivity(getApplication()));
        mainActivityIntent.setAction(Intent.ACTION_MAIN);
        // The MAIN action with the LAUNCHER category matches how the launcher starts the app, and
        // NEW_TASK allows starting it as a new task.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(mainActivityIntent);

        // Finishing removes this pass-through activity, so pressing back does not return to it.
        finish();
    }

    public static Class getMainActivity(Application application) {
        String startActivityFullyQualifiedName = FlareSDKMetaDataParser.getString(application, KEY_META_DATA_MAIN_ACTIVITY, null);
        // "android.app.Activity" counts as unset, the same as a missing or empty value.
        if (startActivityFullyQualifiedName == null ||
                startActivityFullyQualifiedName.length() == 0 ||
                startActivityFullyQualifiedName.equals("android.app.Activity")) {

            Log.d("PushMessagePlugin",
                    "No custom start activity set for PushMessages. You can add <meta-data android:name="+KEY_META_DATA_MAIN_ACTIVITY+" android:value=\"your.app.Activity\" />");

            String packageName = application.getApplicationContext().getPackageName();
            Intent launchIntent = application.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);

            // Without a launch intent or component the name becomes null, and the method then
            // returns null.
            if (launchIntent == null || launchIntent.getComponent() == null) {
                startActivityFullyQualifiedName = null;
            } else {
                startActivityFullyQualifiedName = launchIntent.getComponent().getClassName();
            }
        }

        Log.d("PushMessagePlugin",
                String.format("Using %s as startActivity for selected push notification", startActivityFullyQualifiedName));

        Class customStartActivityClass = null;
        if (startActivityFullyQualifiedName != null) {
            try {
                // Loads the class by its fully qualified name; a name that cannot be found is
                // logged and null is returned.
                customStartActivityClass = Class.forName(startActivityFullyQualifiedName);
            } catch (ClassNotFoundException classNotFoundException) {
                Log.e("PushMessagePlugin",
                        "Custom start activity for PushMessages could not be found. Check manifest entry: <meta-data android:name="+KEY_META_DATA_MAIN_ACTIVITY+" android:value=" + startActivityFullyQualifiedName + " />");
            }
        }

        return customStartActivityClass;
    }

    /**
     * Posts "selected" feedback without waiting for it; both callbacks only log the outcome.
     */
    private void sendSelectedFeedback(PushMessagePluginConfig pushConfig, String deliveryId, String deviceId) {
        MessageApiClient.PushNotificationFeedback feedback =
                new MessageApiClient.PushNotificationFeedback("selected", deviceId);

        MessageApiClient messageApiClient = new MessageApiClient(pushConfig.getBaseUrl(), pushConfig.getGameId());
        messageApiClient.sendFeedback(deliveryId, feedback, new HttpPostCallback<Void>() {
            @Override public void onResponse(int httpStatusCode, Void response) {
                Log.i("PushMessagePlugin", String.format("Feedback response: %s", httpStatusCode));
            }

            @Override public void onFailure(Throwable throwable) {
                Log.i("PushMessagePlugin", String.format("Feedback error: %s", throwable));
            }
        });
    }
}
