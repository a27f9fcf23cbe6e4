/*
 * Destroys the current banner on the UI thread. The call only queues a Runnable on BannerHelper's
 * handler and returns null at once, so the banner is gone only after the main looper runs it.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.BannerHelper;
import com.ironsource.mediationsdk.IronSource;

public class DestroyBannerFunction implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        try {
            // The work is posted rather than done here so that the banner views are touched on the
            // handler's thread. Exceptions inside the Runnable are swallowed without being logged.
            BannerHelper.getInstance().mUIHandler.post(new Runnable() {
                public void run() {
                    try {
                        // mCanLoad is reset even when no banner layout exists, so a later load is
                        // allowed either way.
                        BannerHelper.getInstance().mCanLoad = true;
                        if (BannerHelper.getInstance().mBannerLayout != null) {
                            IronSource.destroyBanner(BannerHelper.getInstance().mBannerLayout);
                            BannerHelper.getInstance().mLinearLayout.removeAllViews();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
