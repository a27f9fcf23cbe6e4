/*
 * Looks up a rewarded video placement by the name in args[0]. It returns the placement's name,
 * reward name and reward amount as a JSON string, or null when the SDK returns no placement or
 * anything throws, including a missing argument.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;

import java.util.HashMap;

import org.json.JSONObject;

public class GetRewardedVideoPlacementInfoFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Placement placement;
        final String PLACEMENT_NAME = "placement_name";
        final String REWARD_NAME = "reward_name";
        final String REWARD_AMOUNT = "reward_amount";

        try {
            String placementName = args[0].getAsString();

            placement = IronSource.getRewardedVideoPlacementInfo(placementName);

            if (placement != null) {
                // A HashMap feeds the JSONObject, so the key order in the string is not fixed. For
                // example, placement Home with a reward of 10 coins gives a string holding
                // placement_name Home, reward_name coins and reward_amount 10, in any order.
                HashMap<String, Object> map = new HashMap<>();
                map.put(PLACEMENT_NAME, placement.getPlacementName());
                map.put(REWARD_NAME, placement.getRewardName());
                map.put(REWARD_AMOUNT, placement.getRewardAmount());

                JSONObject jsonObject = new JSONObject(map);
                return FREObject.newObject(jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
