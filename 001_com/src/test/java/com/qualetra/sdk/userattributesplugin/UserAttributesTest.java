/*
 * Builds the SDK again under the Asia/Kolkata default time zone and checks the app and device
 * attributes it reports through the AIR bridge as a JSON string. The default time zone is captured
 * when the test object is made and restored after the test, so other tests keep the JVM's own
 * zone.
 */
package com.qualetra.sdk.userattributesplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.qualetra.sdk.airbridge.FlareSDKExtension;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class UserAttributesTest {

    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void theSdkCollectsTheAppsAndTheDevicesAttributes() throws Exception {
        // The SDK is built once a process; this test is a new app, so it is built again for it, in India's time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // The restart has to come after the time zone change, so the newly built SDK sees the new
        // default.
        AirHost.restartSdk();
        AirHost host = new AirHost(new FlareSDKExtension(), null);

        JSONObject attributes = new JSONObject(host.call("getTrackingUserAttributes").getAsString());
        assertEquals("1.0", attributes.getString("client_version"));
        assertEquals("Android", attributes.getString("device_platform"));
        assertEquals(Build.VERSION.RELEASE, attributes.getString("device_platform_version"));
        assertEquals(Build.MODEL, attributes.getString("device_model"));
        // The architecture reported is Build.BOARD.
        assertEquals(Build.BOARD, attributes.getString("device_architecture"));
        assertEquals("2.0.1", attributes.getString("flaresdk_version"));
        // Kolkata is 5 h 30 min ahead of UTC: 5 × 60 + 30 = 330 minutes.
        assertEquals("UTC+5:30, in minutes", 330, attributes.getInt("utc_offset"));
        // Only positive values are checked, since the core count and memory depend on the machine
        // running the test.
        assertTrue(attributes.getInt("device_cpu_cores") > 0);
        assertTrue(attributes.getInt("device_memory_kb") > 0);
    }
}
