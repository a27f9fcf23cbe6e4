// Stand-in for the ironSource SDK's integration check (an ad service, not rebuilt): it logs whether
// the app's manifest asks for each permission the SDK needs.
package com.ironsource.mediationsdk.integration;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IntegrationHelper {

    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    public static void validateIntegration(Activity activity) {
        List<String> requested = Collections.emptyList();
        try {
            String[] permissions = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                requested = Arrays.asList(permissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("IntegrationHelper", "no package " + activity.getPackageName());
        }
        // This stub checks only these two manifest permissions; the real validateIntegration also
        // checks each mediation adapter it finds.
        for (String permission : PERMISSIONS) {
            Log.i("IntegrationHelper", permission + (requested.contains(permission) ? " is requested" : " is missing"));
        }
    }
}
