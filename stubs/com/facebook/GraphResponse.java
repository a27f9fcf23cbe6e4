// Stand-in for the Facebook SDK's GraphResponse (com.facebook): the answer's JSON, or
// null when the request failed.
// The SDK is served, but it talks only to Facebook's service, which can't be reached from here, and
// no test may send anything off this machine.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    /**
     * Failure shows only as null here, while the Facebook SDK's response also gives the error
     * through getError.
     */
    public JSONObject getJSONObject() {
        return json;
    }
}
