/*
 * Holds the three plugin slots the SDK exposes (social, push message and ElmeTia), each starting
 * as its uninitialized placeholder so a getter returns an object even when that plugin was never
 * set up. The setters are package-private, so only code in com.qualetra.sdk can swap a real plugin
 * in.
 */
package com.qualetra.sdk;

import com.qualetra.sdk.ktplayplugin.IElmeTiaPlugin;
import com.qualetra.sdk.pushmessageplugin.IPushMessagePlugin;
import com.qualetra.sdk.social.ISocialSystem;
import com.qualetra.sdk.uninitializedplugins.ElmeTiaPluginUninitialized;
import com.qualetra.sdk.uninitializedplugins.PushMessagePluginUninitialized;
import com.qualetra.sdk.uninitializedplugins.SocialSystemUninitialized;

/**
 *  Container for all different kind of plugins
 */
public class FlareSDKPluginContainer {
    /**
     * Passing null to a setter replaces the placeholder, and the matching getter then returns
     * null.
     */
    private ISocialSystem socialSystem = new SocialSystemUninitialized();
    private IPushMessagePlugin pushMessagePlugin = new PushMessagePluginUninitialized();
    private IElmeTiaPlugin elmeTiaPlugin = new ElmeTiaPluginUninitialized();

    public ISocialSystem getSocialPlugin() { return socialSystem; }
    void setSocialPlugin(ISocialSystem socialPlugin) { this.socialSystem = socialPlugin; }

    public IPushMessagePlugin getPushMessagePlugin() {
        return pushMessagePlugin;
    }
    void setPushMessagePlugin(IPushMessagePlugin pushMessagePlugin) {
        this.pushMessagePlugin = pushMessagePlugin;
    }

    public IElmeTiaPlugin getElmeTiaPlugin() { return elmeTiaPlugin; }
    void setElmeTiaPlugin(IElmeTiaPlugin elmeTiaPlugin) { this.elmeTiaPlugin = elmeTiaPlugin; }
}
