/*
 * Passes the segment name in args[0] to IronSource.setMediationSegment. A missing or non-string
 * argument throws inside the try, is printed, and leaves the segment unchanged.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class SetMediationSegmentFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            String segment = args[0].getAsString();
            IronSource.setMediationSegment(segment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
