/*
 * Opens the store rating page at once through the shared context; false suppresses RATE_SELECTED,
 * but the rated time is still recorded.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/** Extension function to directly open rate page. */
final class RateNowFunction implements FREFunction
{
    final RateBoxContext rateBox;

    RateNowFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        rateBox.openRatePage(false);
        return null;
    }

}
