package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * This extension function returns whether conditions have been met for this
 * launch to prompt for a rating.
 * <p>
 * This does not display the rating prompt; it just tells you whether the user
 * should be rated. You can possibly use this function to to perform your own
 * custom UI (say, based on how many exercises someone has worked on in a
 * program).
 * </p>
 * <p>
 * This function will return false if the user has already rated the app.
 * </p>
 * 
 * @returns <code>true</code> if the rating prompt should be displayed.
 */
final class AreConditionsMetFunction implements FREFunction
{
    final RateBoxContext rateBox;

    AreConditionsMetFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        // Only evaluates current state: no counter changes and no dialog. If wrapping the result
        // fails, the error is logged and null is returned.
        boolean areMet = rateBox.areConditionsMet();
        FREObject result = null;
        try
        {
            result = FREObject.newObject(areMet);
        } catch (Exception e)
        {
            Log.e("[RBExtension]", "Thread Exception");
        }
        return result;
    }

}
