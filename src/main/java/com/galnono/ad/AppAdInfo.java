package com.galnono.ad;

/**
 * The app id a proxy's network knows this app by; the proxy receives it as its key.
 */
public class AppAdInfo {
    public String mAppId;

    public AppAdInfo(String appId) {
        mAppId = appId;
    }
}
