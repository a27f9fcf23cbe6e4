/*
 * Returns the device advertiser ID from the IronSource SDK as an ActionScript string, or null if
 * the lookup or the conversion throws.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class GetAdvertiserIdFunction implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject objAdvertiserId = null;

        try
        {
            FutureTask<String> f = new FutureTask<String>(new Callable<String>() {
                public String call() throws Exception {
                    return IronSource.getAdvertiserId(context.getActivity());
                }
            });
            // run() executes the lookup on the calling thread and completes before get is reached.
            // get then hands back the stored result, or throws ExecutionException if the lookup
            // threw, which the catch below turns into a null return.
            f.run();
            String advertiserId = f.get(1, TimeUnit.SECONDS);
            objAdvertiserId = FREObject.newObject(advertiserId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return objAdvertiserId;
    }
}
