/*
 * Enables or disables client-side callbacks on the shared SupersonicConfig object, using the
 * Boolean in args[0]. Unlike most functions here, it goes to the adapter config rather than the
 * IronSource class, and it returns null.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adapters.supersonicads.SupersonicConfig;

public class SetIronSourceClientSideCallbacksFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            boolean status = args[0].getAsBool();

            SupersonicConfig.getConfigObj().setClientSideCallbacks(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
