// Stand-in for AppsFlyer's attribution SDK (com.appsflyer): what the app hears of its
// install's attribution (conversion data) and of the links that open it (app open attribution).
// The SDK is served, but it talks only to AppsFlyer's service, which can't be reached from here,
// and no test may send anything off this machine.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
