package com.galnono.ad.adproxy;

/**
 * Ad events as a proxy reports them, with the proxy, the ad type and the entrance.
 */
public interface AdInnerProxyListener {
    void onAdClosed(AdProxy proxy, int adType, int entranceType);

    void onAdLeftApplication(AdProxy proxy, int adType, int entranceType);

    void onAdLoaded(AdProxy proxy, int adType, int entranceType);

    void onAdOpened(AdProxy proxy, int adType, int entranceType);

    void onRewarded(AdProxy proxy, int adType, int entranceType);
}
