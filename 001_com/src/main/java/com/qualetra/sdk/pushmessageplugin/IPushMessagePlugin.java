package com.qualetra.sdk.pushmessageplugin;

import java.util.Map;

/**
 * Public push plugin surface. Each feedback call takes either a delivery ID or the raw push
 * payload map.
 */
public interface IPushMessagePlugin {
    void setDeviceId(String deviceId);
    PushMessageData consumeClickedPushMessageData();
    String consumeClickedPushMessageDataAsJson();
    void setPushMessagesToken(String userId);

    void sendDeliveredFeedback(String deliveryId);
    void sendDeliveredFeedback(Map<String, String> pushMessageData);
    void sendSelectedFeedback(String deliveryId);
    void sendSelectedFeedback(Map<String, String> pushMessageData);
    boolean isPushMessagingEnabled();
}
