package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * This extension function returns <code>true</code> if the user has rated this
 * version of the app, otherwise <code>false</code>.
 */
final class DidRateCurrentVersionFunction implements FREFunction
{
    final RateBoxContext rateBox;

    DidRateCurrentVersionFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        // Covers the current version only, since preferences are keyed by versionName. Becomes
        // true as soon as the rate page was opened.
        boolean hasRated = rateBox.hasRated();
        FREObject result = null;
        try
        {
            result = FREObject.newObject(hasRated);
        } catch (Exception e)
        {
            Log.e("[RBExtension]", "Thread Exception");
        }
        return result;
    }

}
