/*
 * Makes the banner container visible again. It stores the caller's context in the shared
 * AndroidBridge.extContext, posts the view change to BannerHelper's UI handler, and returns null
 * before the change happens.
 */
package com.ironsource.adobeair.functions;

import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.adobeair.BannerHelper;

public class DisplayBannerFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            AndroidBridge.extContext = context;
            BannerHelper.getInstance().mUIHandler.post(new Runnable() {
                public void run() {
                    try {
                        // When the container is null nothing happens. Visibility is the only thing
                        // changed here; no banner is loaded.
                        if (BannerHelper.getInstance().mLinearLayout != null) {
                            BannerHelper.getInstance().mLinearLayout.setVisibility(View.VISIBLE);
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
