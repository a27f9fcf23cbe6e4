/*
 * Turns a JSON object string from ActionScript into string pairs and sets them as the offerwall
 * custom parameters. Any failure is printed and nothing is passed on, and the call always returns
 * null.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adapters.supersonicads.SupersonicConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SetIronSourceOfferwallCustomParamsFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            String paramsJson = args[0].getAsString();
            // Malformed JSON throws here, and nothing is set.
            JSONObject json = new JSONObject(paramsJson);

            Map<String, String> params = new HashMap<String, String>();

            // Only top-level keys are read. A nested object or array goes in as its JSON text.
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {

                String key = iter.next();

                // Every value is turned into a string, so 5 becomes "5".
                params.put(key, json.optString(key));
            }

            // A fresh map is built on each call and handed over only after every key has been
            // copied.
            SupersonicConfig.getConfigObj().setOfferwallCustomParams(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
