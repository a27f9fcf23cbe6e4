package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * This extension function resets all shared pref-stored values for
 * launch/conditions, so you can test them.
 * <p>
 * Normally you would not call this from within your production app.
 * </p>
 */
final class ResetConditionsFunction implements FREFunction
{
    final RateBoxContext rateBox;

    ResetConditionsFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        // Also clears never-again and the recorded rating, and restarts the first-launch day count
        // from now.
        rateBox.resetConditions();
        return null;
    }

}
