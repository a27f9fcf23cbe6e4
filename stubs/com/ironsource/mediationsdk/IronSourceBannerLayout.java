// Stand-in for the ironSource SDK's banner view (an ad service, not rebuilt): the view a banner ad
// of one size shows in, and the listener that hears its loads.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    private final EBannerSize size;
    BannerListener listener;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity, EBannerSize size) {
        super(activity);
        this.size = size;
    }

    public EBannerSize getSize() {
        return size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
