/*
 * Checks that AirADC hands back one AirAdcContext whatever type is asked for, and that this
 * context registers no functions.
 */
package com.adcolony.airadc;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirADCTest {

    @Test
    public void oneContextWithNoFunctions() {
        AirADC extension = new AirADC();
        AirAdcContext context = (AirAdcContext) extension.createContext("a");
        // A different type argument still returns the identical instance.
        assertSame(context, extension.createContext("b"));
        assertTrue(context.getFunctions().isEmpty());
    }
}
