package com.qualetra.sdk.pushmessageplugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.qualetra.sdk.FlareSDK;
import com.qualetra.sdk.FlareSDKApplication;
import com.qualetra.sdk.airbridge.FlareSDKExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class ClickedPushMessageTest {

    @Test
    public void theGameConsumesTheTappedMessageOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is built once a process; this test is a new app, so it is built again for it.
        if (FlareSDKApplication.sdk instanceof FlareSDK) {
            app.unregisterActivityLifecycleCallbacks((FlareSDK) FlareSDKApplication.sdk);
        }
        FlareSDKApplication.sdk = null;
        FlareSDKApplication.initializeFlareSdk(app);
        AirHost host = new AirHost(new FlareSDKExtension(), null);

        Bundle message = new Bundle();
        message.putString("deliveryId", "42");
        message.putString("title", "Energy full");
        new PushMessagePreferences(app).saveMessage(message);

        assertEquals("\"{\"deliveryId\":\"42\",\"title\":\"Energy full\"}\"", host.call("consumeClickedPushMessageData").toString());
        assertEquals("\"{}\"", host.call("consumeClickedPushMessageData").toString());
    }
}
