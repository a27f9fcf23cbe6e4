package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * This extension function enables or disables the automatic prompt. If it's
 * disabled, neither incrementing the event count nor onLaunch will trigger the
 * dialog to appear. You can still use the AreRatingConditionsMet to see if
 * you'd want to prompt for rating.
 * 
 * The prompt is set to enabled on initialization, but you can set it to false if you
 * want full manual control and use only the show-prompt and rate-now functions to
 * display the prompt/etc.
 */
final class SetAutoPromptFunction implements FREFunction
{
    final RateBoxContext rateBox;

    SetAutoPromptFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        try
        {
            // Only gates the dialog from onLaunch and incrementEventCount. initRateBox turns it
            // back on, so set it after initialization. A missing argument is logged and ignored.
            rateBox.setEnabled(args[0].getAsBool());
        } catch (Exception e)
        {
            Log.e("[RBExtension]", e.getMessage());
        }
        return null;
    }

}
