/*
 * Native extension function whose call ignores its context and arguments and returns null.
 */
package com.midedor.ane.AirDeviceId.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class getIDFVFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return null;
    }

}
