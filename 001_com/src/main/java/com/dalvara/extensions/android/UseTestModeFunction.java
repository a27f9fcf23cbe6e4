package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * This extension function enables test-mode. This mode effects these kinds of
 * behaviours:
 * <ul>
 * <li>The rate page is opened for the "com.adobe.air" package instead of the
 * actual app's package.
 * <li>Each rating condition check is written to the debug log.
 * </ul>
 */
final class UseTestModeFunction implements FREFunction
{
    final RateBoxContext rateBox;

    UseTestModeFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        // initRateBox turns test mode off again, so call this after initialization. A custom rate
        // URL still overrides the test package.
        rateBox.enableDebugMode();
        return null;
    }

}
