/*
 * Passes the "later" choice to the shared rate context, which stamps the current time so the
 * between-prompts wait restarts from now; nothing is returned.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/** Extension function for "not now" button. */
final class LaterFunction implements FREFunction
{
    final RateBoxContext rateBox;

    LaterFunction(final RateBoxContext ctx)
    {
        rateBox = ctx;
    }

    @Override
    public FREObject call(final FREContext context, final FREObject[] args)
    {
        rateBox.recordNotNowTime();
        return null;
    }

}
