package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * This extension function initializes the Rate Box.
 * 
 * @param szTitle the title of the alert dialog to appear.
 * @param szMessage the message in the alert dialog to appear.
 * @param szRateLabel the label for "Rate" button.
 * @param szLaterLabel the label for "Later" button.
 * @param szNeverLabel the label for the "Never" button.
 * @param numPromptLaunches the number of launches a user should have to cross before rating.
 * @param numPromptEvents the number of events a user should have to cross before rating.
 * @param numDaysInstall the number of days after the first launch before the rating prompt may appear.
 * @param numDaysBetweenPrompt the number days user must wait after selecting "Later", to be prompted for rating again.
 */
final class InitRateBoxFunction implements FREFunction
{
    final RateBoxContext rateBox;

    InitRateBoxFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        try
        {
            // Arguments must come in this order: five strings, then launches, events, days after
            // first launch and cool-down days. A missing or mistyped argument throws before
            // initRateBox runs, so nothing is initialized and only the message is logged.
            String szTitle = args[0].getAsString();
            String szMessage = args[1].getAsString();
            String szRateLabel = args[2].getAsString();
            String szLaterLabel = args[3].getAsString();
            String szNeverLabel = args[4].getAsString();
            int numPromptLaunches = args[5].getAsInt();
            int numPromptEvents = args[6].getAsInt();
            int numDaysInstall = args[7].getAsInt();
            int numDaysBetweenPrompt = args[8].getAsInt();

            rateBox.initRateBox(szTitle, szMessage, szRateLabel, szLaterLabel, szNeverLabel, numPromptLaunches, numPromptEvents, numDaysInstall, numDaysBetweenPrompt);
        } catch (Exception e)
        {
            Log.e("[RBExtension]", e.getMessage());
        }
        return null;
    }

}
