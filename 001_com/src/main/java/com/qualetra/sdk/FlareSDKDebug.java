/*
 * Holds a platform user id and a device id as public fields.
 */
package com.qualetra.sdk;

public class FlareSDKDebug {
    public String platformUserId;
    public String deviceId;
}
