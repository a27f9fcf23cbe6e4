// Stand-in for the ironSource SDK's rewarded interstitial listener (an ad service, not rebuilt).
package com.ironsource.mediationsdk.sdk;

public interface RewardedInterstitialListener {
    void onInterstitialAdRewarded();
}
