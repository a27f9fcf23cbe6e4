/*
 * Checks a remote flag that can turn the agreement prompt off. The flag's url is made from the
 * base url, the environment (live or staging) and the game id. A file that answers HTTP 200 counts
 * as the killswitch being enabled. The request runs on an AsyncTask, but isEnabled blocks its
 * caller for up to one second waiting for the answer.
 */
package com.qualetra.sdk.useragreement;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qualetra.sdk.FlareSDKConfig;
import com.qualetra.sdk.FlareSDKConfigReader;
import com.qualetra.sdk.FlareSDKMetaDataParser;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UserAgreementKillswitch {
    private final String baseUrl;
    private final String gameId;
    /**
     * Stays false (staging) when the meta-data entry cannot be read.
     */
    private boolean isLive;

    public static final String USER_AGREEMENT_KILLSWITCH_DEFAULT_URL = "https://s3.amazonaws.com/user-agreement-killswitch";

    public UserAgreementKillswitch(Application application, String userAgreementKillswitchUrl) {
        baseUrl = userAgreementKillswitchUrl;
        try {
            isLive = FlareSDKMetaDataParser.getBoolean(application, "FlareSDKLiveEnvironment");
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(UserAgreement.LOG_TAG, "Could not read FlareSDKLiveEnvironment from meta data");
        }
        // The config is read with the negated live flag, so the staging flag and the url path stay
        // consistent.
        FlareSDKConfig config = FlareSDKConfigReader.getFlareSDKConfig(application, !isLive);
        gameId =  extractGameId(config);
    }

    public boolean isEnabled() {
        boolean result = false;
        // For example, for a live game with id g1, this gives "<base>/live/g1.disabled".
        String killswitchFileUrl = String.format("%s/%s/%s.disabled",
                                                 baseUrl,
                                                 isLive? "live" : "staging",
                                                 gameId);

        UserAgreementKillswitchHttpTask task = (UserAgreementKillswitchHttpTask) new UserAgreementKillswitchHttpTask()
                .execute(killswitchFileUrl );
        try {
            // the killswitch is enabled when the file exists
            result = task.get(1, TimeUnit.SECONDS) == HttpURLConnection.HTTP_OK;
            Log.i(UserAgreement.LOG_TAG, "killswitch enabled: " + result);
        } catch (Exception e) {
            Log.i(UserAgreement.LOG_TAG, "killswitch enabled: false", e);
        }

        return result;
    }

    /**
     * Prefers the gameId in the IncubationPlugin config and falls back to the top-level gameId
     * setting. It returns null if neither is set.
     */
    private String extractGameId (FlareSDKConfig config) {
        String gameId = null;
        Map incubationpluginConfig = config.configForPlugin("IncubationPlugin");
        if (incubationpluginConfig != null) {
            gameId = (String) incubationpluginConfig.get("gameId");
        }
        if (gameId == null) {
            gameId = config.getStringSetting("gameId");
        }
        return gameId;
    }

}
