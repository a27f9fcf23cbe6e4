// Stand-in for the ironSource SDK's segment listener (an ad service, not rebuilt).
package com.ironsource.mediationsdk.sdk;

public interface SegmentListener {
    void onSegmentReceived(String segmentName);
}
