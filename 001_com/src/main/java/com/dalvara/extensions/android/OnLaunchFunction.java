package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * This extension function implements the "onLaunch ()" function. It increments
 * the launch counter and displays a Rate Box if the launch conditions have been
 * met.
 * 
 * @returns <code>true</code> if the conditions are met and auto-prompt is
 *          enabled, so the prompt was shown, otherwise <code>false</code>.
 */
final class OnLaunchFunction implements FREFunction
{
    final RateBoxContext rateBox;

    OnLaunchFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        // Call once per launch, since each call adds one to the stored launch count. Null is
        // returned if wrapping fails.
        boolean shown = rateBox.onLaunch();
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
