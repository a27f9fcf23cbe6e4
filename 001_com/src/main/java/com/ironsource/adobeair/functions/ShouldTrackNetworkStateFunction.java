/*
 * Passes one ActionScript Boolean, together with the AIR activity, to
 * IronSource.shouldTrackNetworkState. Errors are printed and the call returns null.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class ShouldTrackNetworkStateFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            // args[0] must be a Boolean. Any other value throws, and the setting is left
            // unchanged.
            boolean shouldTrackNetworkState = args[0].getAsBool();
            // The activity comes from the context AIR passes to this call.
            IronSource.shouldTrackNetworkState(context.getActivity(), shouldTrackNetworkState);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
