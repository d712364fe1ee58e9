package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Facebook Audience Network's banner view: an empty view whose every load ends in
 * onError with "no fill".
 */
public class AdView extends FrameLayout implements Ad {
    public String placementId;
    public AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        config.failNoFill(this);
    }

    public void destroy() {
    }
}
