/*
 * Hands a caller-supplied URL to the shared context, where it replaces any store URL openRatePage
 * would build.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Extension function receives your custom Rate Url.
 * 
 * @param szCustomUrl Your custom rate url string.
 */
final class SetCustomRateUrlFunction implements FREFunction
{
    final RateBoxContext rateBox;

    SetCustomRateUrlFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        // A missing or non-string argument throws here; the error is only logged and the earlier
        // custom URL stays.
        try
        {
            rateBox.setCustomRateUrl(args[0].getAsString());
        } catch (Exception e)
        {
            Log.e("[RBExtension]", e.getMessage());
        }
        return null;
    }

}
