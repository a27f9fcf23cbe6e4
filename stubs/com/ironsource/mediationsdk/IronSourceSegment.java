// Stand-in for the ironSource SDK's segment (an ad service, not rebuilt): what the app tells of its
// user, sent with the SDK's init request; the server puts the user in the segment it names.
package com.ironsource.mediationsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class IronSourceSegment {

    final Map<String, Object> values = new LinkedHashMap<>();

    public void setAge(int age) {
        values.put("age", age);
    }

    public void setGender(String gender) {
        values.put("gender", gender);
    }

    public void setLevel(int level) {
        values.put("level", level);
    }

    public void setIsPaying(boolean isPaying) {
        values.put("isPaying", isPaying);
    }

    public void setUserCreationDate(long userCreationDate) {
        values.put("userCreationDate", userCreationDate);
    }

    public void setSegmentName(String segmentName) {
        values.put("segmentName", segmentName);
    }

    public void setIAPTotal(double iapTotal) {
        values.put("iapTotal", iapTotal);
    }

    public void setCustom(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
