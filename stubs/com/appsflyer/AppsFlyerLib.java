// Stand-in for AppsFlyer's attribution SDK (com.appsflyer). It keeps the app's customer
// user id and its conversion listener, and attributes the install to the first link that opened the
// app (kept in the app's preferences "com.appsflyer"; none: organic). A link that opens the app is
// its app open attribution; tracking's start loads the install's conversion data. Both reach the
// listener on the main thread. What it would send to the service goes to the log (tag AppsFlyer).
// The SDK is served, but it talks only to AppsFlyer's service, which can't be reached from here,
// and no test may send anything off this machine.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private boolean debugLog;
    private String customerUserId;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public void unregisterConversionListener() {
        conversionListener = null;
    }

    /** Tracking starts: the install's conversion data loads, first launch or not. */
    public void startTracking(Application application, String devKey) {
        SharedPreferences install = preferences(application);
        boolean firstLaunch = !install.getBoolean("launched", false);
        install.edit().putBoolean("launched", true).commit();
        Log.i(TAG, "start " + devKey + " for user " + customerUserId + (firstLaunch ? ", install" : ""));
        Map<String, String> conversionData = new HashMap<>();
        String link = install.getString("link", null);
        // AppsFlyer's own conversion data names these af_status (Organic or Non-organic) and
        // is_first_launch; this stub uses status and firstLaunch.
        conversionData.put("status", link != null ? "attributed" : "organic");
        conversionData.put("firstLaunch", String.valueOf(firstLaunch));
        if (link != null) {
            conversionData.put("link", link);
        }
        answer(listener -> listener.onInstallConversionDataLoaded(conversionData));
    }

    public void trackAppLaunch(Context context, String devKey) {
        Log.i(TAG, "launch " + devKey + " for user " + customerUserId);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues + " for user " + customerUserId);
    }

    /** The link that opened the activity, if any, is its app open attribution. */
    public void sendDeepLinkData(Activity activity) {
        Uri link = activity.getIntent() != null ? activity.getIntent().getData() : null;
        if (link == null) {
            return;
        }
        SharedPreferences install = preferences(activity);
        if (!install.contains("link")) {
            install.edit().putString("link", link.toString()).commit();
        }
        Map<String, String> attributionData = new HashMap<>();
        attributionData.put("link", link.toString());
        if (debugLog) {
            Log.d(TAG, "app open attribution " + attributionData);
        }
        answer(listener -> listener.onAppOpenAttribution(attributionData));
    }

    /** The listener that is registered when the answer comes hears it. */
    private void answer(Consumer<AppsFlyerConversionListener> answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (conversionListener != null) {
                answer.accept(conversionListener);
            }
        });
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.appsflyer", Context.MODE_PRIVATE);
    }
}
