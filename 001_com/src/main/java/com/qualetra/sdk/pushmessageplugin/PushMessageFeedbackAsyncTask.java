/*
 * Reports to the message backend that a push message was delivered, working from the extras of a
 * broadcast. It holds the broadcast's PendingResult and finishes it once the outcome is known.
 * That happens at once when the message has no delivery ID. Otherwise it happens in the HTTP
 * callback, after the feedback post succeeds or fails.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.content.BroadcastReceiver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.qualetra.sdk.restclient.HttpPostCallback;

class PushMessageFeedbackAsyncTask extends AsyncTask<String, Integer, String> {
    PushMessageFeedbackAsyncTask(BroadcastReceiver.PendingResult pendingResult, PushMessagePluginConfig pluginConfig, Bundle intentExtras) {
        this.pendingResult = pendingResult;
        this.config = pluginConfig;
        this.extras = intentExtras;
    }

    @Override protected String doInBackground(String... params) {
        String deliveryId = extras.getString("deliveryId");

        if (deliveryId == null || deliveryId.isEmpty())
        {
            Log.w("PushMessagePlugin", "PushMessages without deliveryId received. This is expected for PushMessages not received from MessageAPI");
            // The pending result is finished on every exit path; returning here without this call
            // would leave the broadcast unfinished.
            pendingResult.finish();
            return null;
        }

        MessageApiClient messageApiClient = new MessageApiClient(config.getBaseUrl(), config.getGameId());
        // The device ID comes from the push payload itself, not from the plugin.
        MessageApiClient.PushNotificationFeedback feedback = new MessageApiClient.PushNotificationFeedback("delivered", extras.getString("deviceId"));

        messageApiClient.sendFeedback(deliveryId, feedback, new HttpPostCallback<Void>() {
            @Override
            public void onResponse(int httpStatusCode, Void response) {
                Log.i("PushMessagePlugin", String.format("Feedback response: %s", httpStatusCode));
                pendingResult.finish();
            }

            @Override
            public void onFailure(final Throwable throwable) {
                Log.i("PushMessagePlugin", String.format("Feedback error: %s", throwable));
                pendingResult.finish();
            }
        });

        // Returns before the post completes; the callback finishes the pending result later.
        return null;
    }

    private BroadcastReceiver.PendingResult pendingResult;
    private PushMessagePluginConfig config;
    private Bundle extras;
}
