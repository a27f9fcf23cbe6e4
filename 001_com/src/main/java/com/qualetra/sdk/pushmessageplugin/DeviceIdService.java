/*
 * Supplies the device identifier used by the push plugin, taken from the Google instance ID. When
 * the instance ID service reports a token refresh, the new ID is pushed straight into the SDK's
 * push plugin. Callers that need the ID on demand use determineDeviceId, which looks it up on a
 * background thread. If that lookup throws, it falls back to the Android secure ID, then hands the
 * result to a callback.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.qualetra.sdk.FlareSDKApplication;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

public class DeviceIdService extends InstanceIDListenerService {
    @Override public void onTokenRefresh() {
        super.onTokenRefresh();
        String instanceId = InstanceID.getInstance(this).getId();
        FlareSDKApplication.sdk.getPushMessagePlugin().setDeviceId(instanceId);
    }

    public static void determineDeviceId(final Context context, final DeviceIdCallback callback) {
        AsyncTask<Void, Void, String> determineDeviceId = new AsyncTask<Void, Void, String>() {
            @Override protected String doInBackground(Void... params) {
                String deviceId = "";

                try {
                    deviceId = InstanceID.getInstance(context).getId();
                    Log.w(LOG_TAG, "instanceId: " + deviceId);
                } catch (Exception e) {
                    Log.w(LOG_TAG, "cannot use advertisingId as deviceId, using fallback", e);
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.w(LOG_TAG, "deviceId " + deviceId);
                }

                // The callback runs on the AsyncTask worker thread, not on the main thread.
                callback.setDeviceId(deviceId);

                return null;
            }
        };

        determineDeviceId.execute();
    }

    private static final String LOG_TAG = "PushMessagePlugin";

    abstract static class DeviceIdCallback {
        public abstract void setDeviceId(String deviceId);
    }
}
