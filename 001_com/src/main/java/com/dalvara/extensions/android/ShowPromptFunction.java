package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * This extension function forces the rate dialog to show, even if the number of
 * launches/etc wouldn't trigger it.
 * 
 * @param szTitle the title of the alert dialog to appear.
 * @param szMessage the message in the alert dialog to appear.
 * @param szRateLabel the label for "Rate" button.
 * @param szLaterLabel the label for "Later" button.
 * @param szNeverLabel the label for the "Never" button.
 */
final class ShowPromptFunction implements FREFunction
{
    final RateBoxContext rateBox;

    ShowPromptFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        try
        {
            // Skips the launch, event, day, never-again and rated checks, but still needs an
            // active network. A missing label aborts the call with only a log line.
            String szTitle = args[0].getAsString();
            String szMessage = args[1].getAsString();
            String szRateLabel = args[2].getAsString();
            String szLaterLabel = args[3].getAsString();
            String szNeverLabel = args[4].getAsString();

            rateBox.showPrompt(szTitle, szMessage, szRateLabel, szLaterLabel, szNeverLabel);
        } catch (Exception e)
        {
            Log.e("[RBExtension]", e.getMessage());
        }
        return null;
    }

}
