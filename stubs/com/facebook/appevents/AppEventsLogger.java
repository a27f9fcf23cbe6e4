// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents): logs app
// events for an application id. Sending them to Facebook is not rebuilt: each event it would send
// (name, value to sum, parameters) goes to the log (tag Facebook); the SDK must be initialised first.
// The SDK is served, but it talks only to Facebook's service, which can't be reached from here, and
// no test may send anything off this machine.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {

    private static final String EVENT_PARAM_CURRENCY = "currency";
    /**
     * The Facebook SDK names these fb_mobile_purchase, fb_mobile_activate_app and fb_currency,
     * unlike this stub.
     */
    private static final String EVENT_NAME_PURCHASED = "purchase";
    private static final String EVENT_NAME_ACTIVATED_APP = "activateApp";

    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger(applicationId);
    }

    /** The app's launch, as the activate-app event. */
    public static void activateApp(Application application, String applicationId) {
        new AppEventsLogger(applicationId).send(EVENT_NAME_ACTIVATED_APP, null, new Bundle());
    }

    /**
     * Null parameters throw here, in send or in logPurchase's copy, unlike the Facebook SDK, which
     * logs the event without them.
     */
    public void logEvent(String eventName, Bundle parameters) {
        send(eventName, null, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle withCurrency = new Bundle(parameters);
        withCurrency.putString(EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        send(EVENT_NAME_PURCHASED, purchaseAmount, withCurrency);
    }

    private void send(String eventName, BigDecimal valueToSum, Bundle parameters) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The Facebook SDK has not been initialized");
        }
        Map<String, Object> sorted = new TreeMap<>();
        for (String key : parameters.keySet()) {
            sorted.put(key, parameters.get(key));
        }
        Log.i("Facebook", "event " + applicationId + " " + eventName + (valueToSum != null ? " " + valueToSum : "") + " " + sorted);
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("Facebook", "app events: " + eventName + " queued for " + applicationId);
        }
    }
}
