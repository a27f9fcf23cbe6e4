/*
 * Builds an IronSourceSegment from the JSON object string in args[0] and hands it to
 * IronSource.setSegment. Each key is matched exactly, case included, against the known segment
 * fields, and any other key becomes a custom string field.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;

import java.util.Iterator;

import org.json.JSONObject;

public class SetSegmentFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            String segmentJson = args[0].getAsString();
            // Malformed JSON throws JSONException here, so setSegment is never reached and no
            // segment is applied.
            JSONObject json = new JSONObject(segmentJson);

            IronSourceSegment ironSegment = new IronSourceSegment();

            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {

                String key = iter.next();

                if (key.equals("age")) {
                    ironSegment.setAge(json.optInt(key));
                } else if (key.equals("gender")) {
                    ironSegment.setGender(json.optString(key));
                } else if (key.equals("level")) {
                    ironSegment.setLevel(json.optInt(key));
                } else if (key.equals("isPaying")) {
                    // optInt falls back to 0 for values it cannot read as a number, so only a
                    // nonzero number makes isPaying true: 1 gives true, while 0 or a non-numeric
                    // value gives false.
                    ironSegment.setIsPaying(json.optInt(key) != 0);
                } else if (key.equals("userCreationDate")) {
                    ironSegment.setUserCreationDate(json.optLong(key));
                } else if (key.equals("segmentName")) {
                    ironSegment.setSegmentName(json.optString(key));
                } else if(key.equals("iapt")) {
                    ironSegment.setIAPTotal(json.optDouble(key));
                } else {
                    // For an object with age 25 and Level 3, age goes to setAge(25), but Level
                    // differs from level in case and becomes the custom field Level with the
                    // string value 3.
                    ironSegment.setCustom(key, json.optString(key));
                }

            }

            IronSource.setSegment(ironSegment);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
