package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * This extension function tells Rate Box to use a rate URL for the amazon
 * store. By default the device model and manufacturer are checked to detect a
 * kindle device. If its not a kindle device (e.g. you are publishing for it in
 * amazon and android stores) you can call this to have the user rate you on the
 * Amazon marketplace.
 */
final class UseAmazonRateUrlFunction implements FREFunction
{
    final RateBoxContext rateBox;

    UseAmazonRateUrlFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        try
        {
            // Sets a flag that initRateBox clears, so call it after initialization. If no app
            // handles the amzn: scheme, the web URL is used.
            rateBox.useAmazonRateUrl();
        } catch (Exception e)
        {
            Log.e("[RBExtension]", e.getMessage());
        }
        return null;
    }

}
