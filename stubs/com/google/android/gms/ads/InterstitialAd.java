package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial: never loaded; every load ends in
 * onAdFailedToLoad with "no fill" on the main looper, and show has nothing to show.
 */
public class InterstitialAd {
    public String adUnitId;
    public NoFill load = new NoFill();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        load.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return load.loading;
    }

    public void loadAd(AdRequest request) {
        load.load();
    }

    public void show() {
    }
}
