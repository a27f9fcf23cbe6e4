/*
 * Passes the "never" choice to the shared rate context, which stores the flag so condition checks
 * fail until conditions are reset or the version name changes.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/** Extension function to record the "never ask again" choice. */
final class NeverFunction implements FREFunction
{
    final RateBoxContext rateBox;

    NeverFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        rateBox.recordNeverAgain();
        return null;
    }

}
