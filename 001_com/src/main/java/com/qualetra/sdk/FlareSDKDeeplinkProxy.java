package com.qualetra.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualetra.sdk.util.Logger;

/**
 * Proxy activity used to forward deeplink information to the launch activity
 */
public class FlareSDKDeeplinkProxy extends Activity {

    @Override
    protected void onResume() {
        super.onResume();

        // campaign deeplink case. Pass parsed values and launch main activity
        Context context = getApplicationContext();
        // This is null when the package declares no launcher activity.
        Intent mainActivityIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        if (mainActivityIntent == null) {
            Logger.error("FlareSDKDeeplinkProxy", "Can't get launch intent for package " + context.getPackageName());
        } else {
            // copy the intent info into the new one for mainActivity
            mainActivityIntent.putExtras(getIntent());
            mainActivityIntent.setData(getIntent().getData());
            // bring an existing main activity to the front instead of creating a new one
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mainActivityIntent);
            // Runs only on success, so the proxy stays open when no launch intent exists.
            finish();
        }
    }
}
