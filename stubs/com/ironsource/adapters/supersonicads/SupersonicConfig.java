// Stand-in for the ironSource SDK's offerwall settings (an ad service, not rebuilt): whether credits
// are reported to the app itself, and the parameters sent with each offerwall request.
package com.ironsource.adapters.supersonicads;

import java.util.HashMap;
import java.util.Map;

public class SupersonicConfig {

    private static final SupersonicConfig configObj = new SupersonicConfig();

    private boolean clientSideCallbacks;
    private Map<String, String> offerwallCustomParams = new HashMap<>();

    public static SupersonicConfig getConfigObj() {
        return configObj;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        this.clientSideCallbacks = clientSideCallbacks;
    }

    public boolean getClientSideCallbacks() {
        return clientSideCallbacks;
    }

    public void setOfferwallCustomParams(Map<String, String> offerwallCustomParams) {
        this.offerwallCustomParams = offerwallCustomParams;
    }

    public Map<String, String> getOfferwallCustomParams() {
        return offerwallCustomParams;
    }
}
