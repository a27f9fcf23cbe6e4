/*
 * Passes the gender string in args[0] to IronSource.setGender without checking its value. Errors
 * from reading the argument or from the SDK are printed, and null is returned.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class SetGenderFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            String gender = args[0].getAsString();
            IronSource.setGender(gender);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
