/*
 * Creates, places and loads one SDK banner inside a LinearLayout overlay added to the context
 * activity's content view, and forwards banner events to ActionScript. A lazily created singleton
 * keeps the overlay, the current banner and two flags across calls. loadAndShowBanner posts all
 * view work to a main-thread Handler, maps numeric size and position to an SDK size and a gravity,
 * attaches a per-banner listener and starts the load. mCanLoad lets one load run at a time: it is
 * cleared when a load starts and restored on success, on each failure path and on any Throwable.
 */
package com.ironsource.adobeair;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adobe.fre.FREContext;
import com.ironsource.mediationsdk.EBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.util.HashMap;

import org.json.JSONObject;

public class BannerHelper {

    /**
     * Same key names as AndroidBridge.parseErrorToEvent, so banner errors and ad-unit errors parse
     * alike on the ActionScript side.
     */
    private final String ERROR_CODE = "error_code";
    private final String ERROR_DESCRIPTION = "error_description";



    // -----------------------------------------------------------------------------------------------------------------
    // BANNER POSITION
    // -----------------------------------------------------------------------------------------------------------------
    private final int BANNER_POSITION_TOP = 1;


    // -----------------------------------------------------------------------------------------------------------------
    // STATE
    // -----------------------------------------------------------------------------------------------------------------
    public Handler mUIHandler;
    /**
     * Overlay container made on the first load and reused afterwards; each load empties it before
     * adding the new banner.
     */
    public LinearLayout mLinearLayout;
    public IronSourceBannerLayout mBannerLayout;
    /**
     * True when no load is pending; a load request made while it is false is dropped without any
     * event.
     */
    public boolean mCanLoad;
    /**
     * Makes sure the reused overlay is added to the activity content only once.
     */
    private boolean mDidAddView;

    private static BannerHelper mInstance;

    private BannerHelper() {
        // Bound to the main looper so posted runnables touch views on the UI thread whatever
        // thread calls in.
        this.mUIHandler = new Handler(Looper.getMainLooper());
        this.mLinearLayout = null;
        this.mBannerLayout = null;
        this.mCanLoad = true;
        this.mDidAddView = false;
    }

    /**
     * synchronized stops two first callers from each creating an instance.
     */
    public static synchronized BannerHelper getInstance() {
        if (mInstance == null) {
            mInstance = new BannerHelper();
        }
        return mInstance;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // LOAD BANNER
    // -----------------------------------------------------------------------------------------------------------------
    public void loadAndShowBanner(final int position, final String placementName, final int size) {
        // Captured now, so the runnable and the banner listener keep using this context even if
        // the static field changes before they run.
        final FREContext freContext = AndroidBridge.extContext;
        this.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked and cleared only on the UI thread, so two posted loads run one after
                    // the other and the second sees false while the first is still pending.
                    if (mCanLoad) {
                        mCanLoad = false;
                        if (mLinearLayout == null) {
                            mLinearLayout = new LinearLayout(freContext.getActivity());
                        }
                        // Drops the previous banner view, if any, so the overlay holds at most one
                        // banner after the addView below.
                        mLinearLayout.removeAllViews();
                        mLinearLayout.setVisibility(View.VISIBLE);

                        mBannerLayout = IronSource.createBanner(freContext.getActivity(), getBannerFromUnitySize(size));

                        // Validate banner layout
                        if (mBannerLayout == null) {
                            // Restored before returning so a later call can retry; the same fixed
                            // code 509 is reported from the catch below.
                            mCanLoad = true;
                            freContext.dispatchStatusEventAsync("onBannerAdLoadFailed", parseErrorToEvent(509, "Banner Layout is null"));
                            return;
                        }
                        // Set banner listener
                        mBannerLayout.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                // Clearing the flag here rather than at loadBanner keeps another
                                // load from starting until the SDK reports an outcome;
                                // requestLayout makes the overlay re-measure around the banner's
                                // content.
                                mCanLoad = true;
                                mLinearLayout.requestLayout();
                                freContext.dispatchStatusEventAsync("onBannerAdLoaded", "");
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                mCanLoad = true;
                                if (ironSourceError != null) {
                                    int errorCode = ironSourceError.getErrorCode();
                                    String errorDescription = ironSourceError.getErrorMessage();
                                    freContext.dispatchStatusEventAsync("onBannerAdLoadFailed", parseErrorToEvent(errorCode, errorDescription));
                                } else {
                                    // A null error still yields a failure event, with an empty
                                    // level instead of JSON.
                                    freContext.dispatchStatusEventAsync("onBannerAdLoadFailed", "");
                                }
                            }

                            @Override
                            public void onBannerAdClicked() {
                                freContext.dispatchStatusEventAsync("onBannerAdClicked", "");
                            }

                            @Override
                            public void onBannerAdScreenPresented() {
                                freContext.dispatchStatusEventAsync("onBannerAdScreenPresented", "");
                            }

                            @Override
                            public void onBannerAdScreenDismissed() {
                                freContext.dispatchStatusEventAsync("onBannerAdScreenDismissed", "");
                            }

                            @Override
                            public void onBannerAdLeftApplication() {
                                freContext.dispatchStatusEventAsync("onBannerAdLeftApplication", "");
                            }
                        });


                        // Layout
                        FrameLayout.LayoutParams layoutParams = null;
                        // dp sizes become pixels for this screen: BANNER is full width by 50 dp,
                        // LARGE full width by 90 dp, RECTANGLE 300 by 250 dp, SMART full width
                        // with height from content; at density 3.0 a BANNER is MATCH_PARENT by 150
                        // px.
                        switch (mBannerLayout.getSize()) {
                            case BANNER:
                                layoutParams = new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                convertToPixels(50));
                                break;
                            case LARGE:
                                layoutParams = new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                convertToPixels(90));
                                break;
                            case RECTANGLE:
                                layoutParams = new FrameLayout.LayoutParams(
                                                convertToPixels(300),
                                                convertToPixels(250));
                                break;
                            case SMART:
                                layoutParams = new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                break;
                            default:
                                break;
                        }
                        mBannerLayout.setLayoutParams(layoutParams);
                        if (position == BANNER_POSITION_TOP) {
                            mLinearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        } else {
                            // Any position other than 1, including 0 or 2, anchors the banner at
                            // the bottom centre.
                            mLinearLayout.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                        }

                        if (!mDidAddView) {
                            // The overlay fills the whole content area so its gravity can push the
                            // banner to either edge.
                            freContext.getActivity().addContentView(mLinearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            mDidAddView = true;
                        }
                        mLinearLayout.addView(mBannerLayout, layoutParams);

                        // Load
                        if (placementName != null) {
                            IronSource.loadBanner(mBannerLayout, placementName);
                        } else {
                            IronSource.loadBanner(mBannerLayout);
                        }
                    }
                }
                catch (Throwable ex) {
                    // Any throw, including from createBanner or addContentView, frees the flag and
                    // reports code 509 with the exception message, which may be null.
                    mCanLoad = true;
                    freContext.dispatchStatusEventAsync("onBannerAdLoadFailed", parseErrorToEvent(509, ex.getMessage()));
                }
            }
        });
    }

    /**
     * Example: (509, "Banner Layout is null") gives
     * {"error_code":"509","error_description":"Banner Layout is null"} in some key order; a JSON
     * failure returns the empty string.
     */
    public String parseErrorToEvent(int errorCode, String errorDescription) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String jsonParamsStr = "";
        try {
            params.put(ERROR_CODE, String.valueOf(errorCode));
            params.put(ERROR_DESCRIPTION, errorDescription);

            JSONObject json = new JSONObject(params);
            jsonParamsStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonParamsStr;
    }

    /**
     * Reads density from the current extContext activity on each call; at density 2.625, 50 dp is
     * 131.25 and rounds to 131 px, while 300 dp is 787.5 and rounds to 788.
     */
    private int convertToPixels(int dpSize) {
        Resources resources = AndroidBridge.extContext.getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return Math.round(dpSize * metrics.density);
    }

    /**
     * Size codes 1, 2, 3 and 5 select BANNER, LARGE, RECTANGLE and SMART; any other code,
     * including 0 or 4, falls back to BANNER.
     */
    private EBannerSize getBannerFromUnitySize(int bannerSize) {
        EBannerSize eBannerSize;
        switch(bannerSize) {
            case 1:
                eBannerSize = EBannerSize.BANNER;
                break;
            case 2:
                eBannerSize = EBannerSize.LARGE;
                break;
            case 3:
                eBannerSize = EBannerSize.RECTANGLE;
                break;
            case 5:
                eBannerSize = EBannerSize.SMART;
                break;
            default:
                eBannerSize = EBannerSize.BANNER;
                break;
        }
        return eBannerSize;
    }
}
