/*
 * Background service that reports a push message as delivered. It reads the extras, builds a
 * MessageApiClient and a feedback body, and sends them. The callback only logs the HTTP status or
 * the error.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.qualetra.sdk.restclient.HttpPostCallback;

/**
 * Sends "delivered" feedback for a push message that PushMessageReceiver received. Everything it
 * needs comes as extras: baseUrl, gameId, deliveryId and deviceId.
 */
public class PushMessageFeedbackIntentService extends IntentService {

    public PushMessageFeedbackIntentService() {
        super("PushMessageFeedbackIntentService");
    }

    @Override protected void onHandleIntent(Intent intent) {
        MessageApiClient messageApiClient = new MessageApiClient(intent.getStringExtra("baseUrl"), intent.getStringExtra("gameId"));
        // getStringExtra returns null for a missing extra, and those nulls are passed on
        // unchecked.
        MessageApiClient.PushNotificationFeedback feedback = new MessageApiClient.PushNotificationFeedback("delivered", intent.getStringExtra("deviceId"));

        messageApiClient.sendFeedback(intent.getStringExtra("deliveryId"), feedback, new HttpPostCallback<Void>() {
            // Every status code, error codes included, lands here. It is only logged; nothing in
            // this code retries.
            @Override public void onResponse(int httpStatusCode, Void response) {
                Log.i("PushMessagePlugin", String.format("Feedback response: %s", httpStatusCode));
            }

            @Override public void onFailure(Throwable throwable) {
                Log.i("PushMessagePlugin", String.format("Feedback error: %s", throwable));
            }
        });
    }
}
