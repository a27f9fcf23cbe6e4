// Stand-in for the Facebook SDK's AppLinkData (com.facebook.applinks): the deferred app
// link, the link of the Facebook ad that led to the install. Facebook's side is the app's
// preferences "com.facebook.applinks", holding the link per application id until it is fetched
// once; the answer (null when there is none) reaches the handler on the main thread.
// The SDK is served, but it talks only to Facebook's service, which can't be reached from here, and
// no test may send anything off this machine.
package com.facebook.applinks;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, final CompletionHandler completionHandler) {
        SharedPreferences links = context.getSharedPreferences("com.facebook.applinks", Context.MODE_PRIVATE);
        String link = links.getString(applicationId, null);
        links.edit().remove(applicationId).commit();
        final AppLinkData data = link != null ? new AppLinkData(Uri.parse(link)) : null;
        new Handler(Looper.getMainLooper()).post(() -> completionHandler.onDeferredAppLinkDataFetched(data));
    }
}
