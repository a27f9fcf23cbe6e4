package com.qualetra.sdk.social;

/**
 * Opens social network pages through apps or a browser. Each method returns true only when a page
 * could be started. The network-specific methods take only a page, profile or channel name and
 * leave building the URL to the implementation.
 */
public interface ISocialSystem {
	/**
	 * Try to open a social page. May only open the social app.
	 * 
	 * @param url
	 *            The URL to use to open the social page.
	 * 
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean openSocialPage(String url);

	/**
	 * Try to open a social page. Will fall back to a generic web viewer if a
	 * social app can't be opened.
	 * 
	 * @param fallbackUrl
	 *            The URL to use if the social app cannot be opened.
	 * @param url
	 *            The URL to use to open the social app.
	 * 
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean openSocialPage(String url, String fallbackUrl);

	/**
	 * 
	 * @param pageOrProfile
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean facebookOpenPage(String pageOrProfile);

	/**
	 * 
	 * @param pageOrProfile
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean twitterOpenPage(String pageOrProfile);

	/**
	 * 
	 * @param pageOrProfile
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean instagramOpenPage(String pageOrProfile);

	/**
	 * 
	 * @param pageOrProfile
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean redditOpenPage(String pageOrProfile);

	/**
	 * 
	 * @param pageOrProfile
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean snapchatOpenPage(String pageOrProfile);

	/**
	 * 
	 * @param pageOrProfile
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean imgurOpenPage(String pageOrProfile);

	/**
	 * 
	 * @param pageOrProfile
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean tumblrOpenPage(String pageOrProfile);

	/**
	 * 
	 * @param pageOrProfile
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean giphyOpenPage(String pageOrProfile);

	/**
	 * 
	 * @param pageOrProfile
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean pinterestOpenPage(String pageOrProfile);

	/**
	 * 
	 * @param channel
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean twitchOpenChannel(String channel);

	/**
	 * 
	 * @param channel
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean youtubeOpenChannel(String channel);
	
	/**
	 * 
	 * @param channel
	 * @return <code>true</code> if opening the social page was successful.
	 */
	boolean mobcrushOpenChannel(String channel);
}
