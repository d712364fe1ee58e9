package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in base of Facebook Audience Network's interstitial and rewarded video: never loaded;
 * every load ends in onError with "no fill", and show has nothing to show.
 */
public class FullScreenAd implements Ad {
    public String placementId;

    public FullScreenAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        config.failNoFill(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
