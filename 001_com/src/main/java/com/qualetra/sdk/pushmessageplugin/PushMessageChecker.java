/*
 * Tells whether an intent or bundle carries an SDK push message, and holds a process-wide
 * foreground flag that other code sets and reads.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.content.Intent;
import android.os.Bundle;

public class PushMessageChecker {

    public static boolean isFlareSDKPushMessage(Intent intent) {
        return isFlareSDKPushMessage(intent.getExtras());
    }

    public static boolean isFlareSDKPushMessage(Bundle bundle) {
        if (bundle == null || (bundle.size() == 0)) {
            return false;
        }

        String deliveryId = bundle.getString("deliveryId");
        // A bundle with only other keys, or with deliveryId set to "", is not treated as an SDK
        // message.
        if (deliveryId == null || deliveryId.isEmpty()) {
            return false;
        }

        return true;
    }

    public static boolean isApplicationInForeground() {
        return isApplicationInForeground;
    }

    public static void setApplicationInForeground(boolean isApplicationInForeground) {
        PushMessageChecker.isApplicationInForeground = isApplicationInForeground;
    }

    private static boolean isApplicationInForeground = false;
}
