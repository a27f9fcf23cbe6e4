/*
 * Checks that ffiInit, called through AirHost with no arguments, answers null and stores the
 * host's activity in the context class's activity field.
 */
package com.dalvara.extensions.android;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class PDBugExtensionATest {

    @Test
    public void initTakesTheActivity() throws Exception {
        AirHost host = new AirHost(new PDBugExtensionAExtension(), null);
        assertNull(host.call("ffiInit"));
        // Read by reflection with a null receiver, which works only because the field is static.
        java.lang.reflect.Field activity = PDBugExtensionAExtensionContext.class.getDeclaredField("activity");
        activity.setAccessible(true);
        org.junit.Assert.assertSame(host.activity, activity.get(null));
    }
}
