/*
 * Stands in for the social system when it is not configured. Each page-opening or channel-opening
 * method returns false, meaning nothing was opened, and all but one also log the shared
 * not-configured error under the "SocialSystem" tag. Because nothing is launched, the urls,
 * fallback urls, page ids and channel ids are all ignored.
 */
package com.qualetra.sdk.uninitializedplugins;

import com.qualetra.sdk.social.ISocialSystem;
import com.qualetra.sdk.util.LoggerInstance;

public class SocialSystemUninitialized extends UninitializedPlugin implements ISocialSystem {

    private static final LoggerInstance log = new LoggerInstance("SocialSystem");

    @Override
    public boolean openSocialPage(String url) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    /**
     * The fallback url is ignored as well, since no page is opened at all.
     */
    @Override
    public boolean openSocialPage(String url, String fallbackUrl) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    @Override
    public boolean facebookOpenPage(String pageId) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    @Override
    public boolean twitterOpenPage(String pageId) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    @Override
    public boolean instagramOpenPage(String pageId) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    @Override
    public boolean redditOpenPage(String pageId) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    @Override
    public boolean snapchatOpenPage(String pageId) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    @Override
    public boolean imgurOpenPage(String pageId) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    @Override
    public boolean tumblrOpenPage(String pageId) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    /**
     * Unlike every other method in this class, this one returns false without logging the
     * not-configured error, so misuse of it leaves no trace in the log.
     */
    @Override
    public boolean giphyOpenPage(String pageId) { return false; }

    @Override
    public boolean pinterestOpenPage(String pageId) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    @Override
    public boolean twitchOpenChannel(String channelId) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    @Override
    public boolean youtubeOpenChannel(String channelId) {
        log.error(ERROR_MESSAGE);
        return false;
    }

    @Override
    public boolean mobcrushOpenChannel(String channelId) {
        log.error(ERROR_MESSAGE);
        return false;
    }
}
