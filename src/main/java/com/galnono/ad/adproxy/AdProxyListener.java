package com.galnono.ad.adproxy;

/**
 * Ad events as the app receives them from AdManager, on the main thread, with the ad type and the
 * entrance (slot id).
 */
public interface AdProxyListener {
    void onAdClosed(int adType, int entranceType);

    void onAdLeftApplication(int adType, int entranceType);

    void onAdLoaded(int adType, int entranceType);

    void onAdOpened(int adType, int entranceType);

    void onRewarded(int adType, int entranceType);
}
