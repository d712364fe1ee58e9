package com.galnono.ad.adproxy;

import android.app.Activity;

import com.galnono.ad.AdInfo;

/**
 * Stand-in for the Unity Ads proxy: the Unity Ads SDK is not to be had here, so this proxy (type
 * 2, "Unity") registers no unit and loads nothing.
 */
public class UnityAd extends AdProxy {

    public UnityAd(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getProxyType() {
        return 2;
    }

    @Override
    public String getName() {
        return "Unity";
    }

    @Override
    public void setKey(String key) {
    }

    @Override
    public void addRewardedAd(int entranceType, String[] adIDs) {
    }

    @Override
    public void addBannerAd(int entranceType, String[] adIDs) {
    }

    @Override
    public void addInterstitialAd(int entranceType, String[] adIDs) {
    }

    @Override
    public void addNativeAd(int entranceType, String[] adIDs, AdInfo info) {
    }

    @Override
    public void addOpenAd(int entranceType, String[] adIDs) {
    }
}
