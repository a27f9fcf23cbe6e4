/*
 * Passes the integer age in args[0] to IronSource.setAge. A missing or non-numeric argument is
 * caught and printed, the age is left unset, and null is always returned.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class SetAgeFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            int age = args[0].getAsInt();
            IronSource.setAge(age);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
