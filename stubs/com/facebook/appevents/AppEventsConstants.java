// Stand-in for the Facebook SDK's AppEventsConstants (com.facebook.appevents): the
// parameter names the app's purchases carry.
// The SDK is served, but it talks only to Facebook's service, which can't be reached from here, and
// no test may send anything off this machine.
package com.facebook.appevents;

/**
 * The Facebook SDK's values carry an fb_ prefix (fb_num_items, fb_content_id), unlike these.
 */
public class AppEventsConstants {
    public static final String EVENT_PARAM_NUM_ITEMS = "numItems";
    public static final String EVENT_PARAM_CONTENT_ID = "contentId";
}
