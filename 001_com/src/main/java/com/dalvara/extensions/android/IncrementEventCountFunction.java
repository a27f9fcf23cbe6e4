package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * This extension function increments the number of recorded events for this
 * version of the app, and displays a Rate Box if the conditions have been met.
 * <p>
 * This can be useful, say, if you want to prompt for a rating after the user
 * achieves a new personal best in some activity in your app.
 * </p>
 * 
 * @returns <code>true</code> if the conditions are met and auto-prompt is
 *          enabled, so the prompt was shown, otherwise <code>false</code>.
 */
final class IncrementEventCountFunction implements FREFunction
{
    final RateBoxContext rateBox;

    IncrementEventCountFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        // Counts the event and may show the dialog. False covers both unmet conditions and
        // disabled auto-prompt. Null is returned if wrapping fails.
        boolean shown = rateBox.incrementEventCount();
        FREObject result = null;
        try
        {
            result = FREObject.newObject(shown);
        } catch (Exception e)
        {
            Log.e("[RBExtension]", "Thread Exception");
        }
        return result;
    }

}
