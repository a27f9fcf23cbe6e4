// Stand-in for the Facebook SDK's AppEventsConstants (com.facebook.appevents, not served): the
// parameter names the app's purchases carry.
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_PARAM_NUM_ITEMS = "numItems";
    public static final String EVENT_PARAM_CONTENT_ID = "contentId";
}
