/*
 * Stands in for the push message plugin when it is not configured, so callers get an object
 * instead of null. Every method logs the shared not-configured error under the "PushMessagePlugin"
 * tag. The void methods do nothing else, the data getters return null, and the enabled check
 * returns false. Callers therefore have to handle null data and a false flag.
 */
package com.qualetra.sdk.uninitializedplugins;

import com.qualetra.sdk.pushmessageplugin.IPushMessagePlugin;
import com.qualetra.sdk.pushmessageplugin.PushMessageData;
import com.qualetra.sdk.util.LoggerInstance;

import java.util.Map;

public class PushMessagePluginUninitialized extends UninitializedPlugin implements IPushMessagePlugin {

    private static final LoggerInstance log = new LoggerInstance("PushMessagePlugin");

    @Override
    public void setPushMessagesToken(String token) {
        log.error(ERROR_MESSAGE);
    }

    @Override
    public void setDeviceId(String deviceId) {
        log.error(ERROR_MESSAGE);
    }

    @Override
    public void sendSelectedFeedback(Map<String, String> userData) {
        log.error(ERROR_MESSAGE);
    }

    @Override
    public void sendSelectedFeedback(String userDataJson) {
        log.error(ERROR_MESSAGE);
    }

    @Override
    public void sendDeliveredFeedback(Map<String, String> userData) {
        log.error(ERROR_MESSAGE);
    }

    @Override
    public void sendDeliveredFeedback(String userDataJson) {
        log.error(ERROR_MESSAGE);
    }

    /**
     * Returns null, so no clicked message is ever handed out or consumed here.
     */
    @Override
    public PushMessageData consumeClickedPushMessageData() {
        log.error(ERROR_MESSAGE);
        return null;
    }

    @Override
    public String consumeClickedPushMessageDataAsJson() {
        log.error(ERROR_MESSAGE);
        return null;
    }

    /**
     * Reports push messaging as disabled, which lets callers skip further push calls.
     */
    @Override
    public boolean isPushMessagingEnabled() {
        log.error(ERROR_MESSAGE);
        return false;
    }
}
