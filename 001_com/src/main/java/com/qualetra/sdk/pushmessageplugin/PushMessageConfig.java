/*
 * Extends the base plugin configuration with notification icons, the activity to open and a
 * priority, all read from the same configuration map.
 */
package com.qualetra.sdk.pushmessageplugin;

import java.util.Map;

class PushMessageConfig extends PushMessagePluginConfig{
    String pushNotificationSmallIcon;
    String pushNotificationLargeIcon;
    String pushNotificationMainActivity;
    int pushMessagePriority;

    static final String CONFIG_PARAMETER_SMALL_ICON = "pushNotificationSmallIcon";
    static final String CONFIG_PARAMETER_LARGE_ICON = "pushNotificationLargeIcon";
    static final String CONFIG_PARAMETER_MAIN_ACTIVITY = "pushNotificationMainActivity";
    static final String CONFIG_PARAMETER_PUSH_PRIORITY = "pushMessagePriority";

    @Override
    public boolean initialize(Map<String, Object> configuration, boolean isStaging) {
        boolean success = false;
        if (super.initialize(configuration, isStaging)){
            pushNotificationSmallIcon = getStringValue(configuration, CONFIG_PARAMETER_SMALL_ICON);
            // The small icon is required; without it, initialize reports failure and leaves the
            // other push fields unset.
            if (pushNotificationSmallIcon != null){
                pushNotificationLargeIcon = getStringValue(configuration, CONFIG_PARAMETER_LARGE_ICON);
                pushNotificationMainActivity = getStringValue(configuration, CONFIG_PARAMETER_MAIN_ACTIVITY);
                if (configuration.containsKey(CONFIG_PARAMETER_PUSH_PRIORITY)){
                    // The value must be stored as a Double, so 2.0 becomes 2 and 2.7 is truncated
                    // to 2. When the key is absent, the priority stays 0.
                    pushMessagePriority = (int)((Double)configuration.get(CONFIG_PARAMETER_PUSH_PRIORITY)).doubleValue();
                }
                success = true;
            }
        }
        return success;
    }
}
