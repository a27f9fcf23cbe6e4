/*
 * Checks, under Robolectric, that the device-id extension answers through the AIR host: it reports
 * support, returns the ANDROID_ID stored in secure settings as its ID, and returns null for the
 * IDFV call.
 */
package com.midedor.ane.AirDeviceId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class AirDeviceIdTest {

    @Test
    public void answersTheAndroidIdAndNoIdfv() throws Exception {
        AirHost host = new AirHost(new AirDeviceIdExtension(), null);
        // Seeded before the calls so getID has a known value to return.
        Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertTrue(host.call("isSupported").getAsBool());
        assertEquals("a1b2c3", host.call("getID").getAsString());
        assertNull(host.call("getIDFV"));
    }
}
