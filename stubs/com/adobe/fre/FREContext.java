// Stand-in for the AIR runtime's FREContext (not served anywhere). The host (the example, a test)
// sets the activity that getActivity() returns and the hook that hears every status event.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    /** What the host hears: one call per dispatched status event. */
    public interface StatusListener {
        void onStatus(FREContext context, String code, String level);
    }

    public static Activity hostActivity;
    public static StatusListener statusListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return hostActivity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (code == null || level == null) {
            throw new IllegalArgumentException("code and level must not be null");
        }
        if (statusListener != null) {
            // The listener hears the event at once on the calling thread, unlike AIR, which queues
            // it for the ActionScript side.
            statusListener.onStatus(this, code, level);
        }
    }
}
