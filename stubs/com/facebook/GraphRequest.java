// Stand-in for the Facebook SDK's GraphRequest (com.facebook): the one request the code
// makes, the app's custom-audience third-party id, answered later on the main thread from what the
// stand-in holds: an id issued for each application id when first asked for and kept in the app's
// preferences "com.facebook.graph". Without an application id the request fails: no JSON.
// The SDK is served, but it talks only to Facebook's service, which can't be reached from here, and
// no test may send anything off this machine.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final Context context;
    private final String applicationId;
    private final Callback callback;

    private GraphRequest(Context context, String applicationId, Callback callback) {
        this.context = context;
        this.applicationId = applicationId;
        this.callback = callback;
    }

    public static GraphRequest newCustomAudienceThirdPartyIdRequest(Context context, String applicationId, Callback callback) {
        return new GraphRequest(context, applicationId, callback);
    }

    /**
     * Returns nothing here, where the Facebook SDK returns the GraphRequestAsyncTask that runs the
     * request.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(answer())));
    }

    private JSONObject answer() {
        if (applicationId == null || applicationId.isEmpty()) {
            return null;
        }
        SharedPreferences graph = context.getSharedPreferences("com.facebook.graph", Context.MODE_PRIVATE);
        String id = graph.getString(applicationId, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            graph.edit().putString(applicationId, id).commit();
        }
        try {
            return new JSONObject().put("custom_audience_third_party_id", id);
        } catch (JSONException e) {
            return null;
        }
    }
}
