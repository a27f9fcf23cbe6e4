package com.qualetra.sdk.pushmessageplugin;

import java.util.Map;

/**
 * Public push plugin surface. Each feedback call takes the raw push payload, either as JSON or
 * as a map.
 */
public interface IPushMessagePlugin {
    void setDeviceId(String deviceId);
    PushMessageData consumeClickedPushMessageData();
    String consumeClickedPushMessageDataAsJson();
    void setPushMessagesToken(String pushMessagesToken);

    void sendDeliveredFeedback(String pushMessageDataJson);
    void sendDeliveredFeedback(Map<String, String> pushMessageData);
    void sendSelectedFeedback(String pushMessageDataJson);
    void sendSelectedFeedback(Map<String, String> pushMessageData);
    boolean isPushMessagingEnabled();
}
