/*
 * Forwards the app's pause event to IronSource.onPause with the caller's activity; it is the
 * counterpart of OnResumeFunction. It returns null and only prints failures.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class OnPauseFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            IronSource.onPause(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
