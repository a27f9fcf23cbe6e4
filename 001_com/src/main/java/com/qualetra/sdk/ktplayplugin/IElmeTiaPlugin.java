package com.qualetra.sdk.ktplayplugin;

/**
 * The social SDK plugin, as the game reaches it through the plugin container.
 */
public interface IElmeTiaPlugin {
    /**
     * @return <code>true</code> if the social SDK took the region.
     */
    boolean setRegion(String region);
}
