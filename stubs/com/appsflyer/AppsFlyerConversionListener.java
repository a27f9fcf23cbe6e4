// Stand-in for AppsFlyer's attribution SDK (com.appsflyer), not served: what the app hears of its
// install's attribution (conversion data) and of the links that open it (app open attribution).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
