package com.galnono.ad.adproxy;

/**
 * Ad events as the app receives them from AdManager, on the main thread: pos is the ad type,
 * adId the entrance (slot id).
 */
public interface AdProxyListener {
    void onAdClosed(int pos, int adId);

    void onAdLeftApplication(int pos, int adId);

    void onAdLoaded(int pos, int adId);

    void onAdOpened(int pos, int adId);

    void onRewarded(int pos, int adId);
}
