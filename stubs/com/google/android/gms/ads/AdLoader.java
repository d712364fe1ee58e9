package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for Google Mobile Ads' native ad loader and its builder: every load ends in the ad
 * listener's onAdFailedToLoad with "no fill" on the main looper, so no native ad is delivered.
 */
public class AdLoader {
    public NoFill load = new NoFill();

    public static class Builder {
        public AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.load.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }

    public boolean isLoading() {
        return load.loading;
    }

    public void loadAd(AdRequest request) {
        load.load();
    }
}
