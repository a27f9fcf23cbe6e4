/*
 * Hides the banner container by setting it to GONE on the UI thread through BannerHelper's
 * handler. The caller's context is stored in AndroidBridge.extContext first, and the function
 * returns null before the change runs.
 */
package com.ironsource.adobeair.functions;

import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.adobeair.BannerHelper;

public class HideBannerFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            AndroidBridge.extContext = context;
            BannerHelper.getInstance().mUIHandler.post(new Runnable() {
                public void run() {
                    try {
                        // GONE, unlike INVISIBLE, also frees the space the container took in its
                        // parent. The banner is not destroyed, so DisplayBannerFunction can make
                        // it visible again.
                        if (BannerHelper.getInstance().mLinearLayout != null) {
                            BannerHelper.getInstance().mLinearLayout.setVisibility(View.GONE);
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
