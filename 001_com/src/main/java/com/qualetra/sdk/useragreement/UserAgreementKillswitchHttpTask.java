/*
 * Fetches the HTTP status code for the single url it is given, in the background, and returns 0 if
 * the connection fails.
 */
package com.qualetra.sdk.useragreement;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UserAgreementKillswitchHttpTask extends AsyncTask<String, Void, Integer> {

    @Override
    protected Integer doInBackground(String... strings) {
        // Zero is not a valid HTTP code, so a failed request can never be taken as HTTP_OK.
        Integer result = 0;
        try {
            URL url = new URL(strings[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty( "user-agent", "FlareSDK" );
            // Asking for the response code sends the request, and only the status code is kept; no
            // body is read.
            result = urlConnection.getResponseCode();
            urlConnection.disconnect();
        } catch (IOException e) {
            Log.w(UserAgreement.LOG_TAG, "Error while checking for killswitch file", e);
        }
        return result;
    }
}
