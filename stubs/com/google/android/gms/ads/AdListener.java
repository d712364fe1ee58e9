package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: the events of a banner, interstitial or native
 * load; each does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
