package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view: an empty view whose every load ends in
 * onAdFailedToLoad with "no fill" on the main looper.
 */
public class AdView extends FrameLayout {
    public AdSize adSize;
    public String adUnitId;
    public NoFill load = new NoFill();

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        load.adListener = adListener;
    }

    public boolean isLoading() {
        return load.loading;
    }

    public void loadAd(AdRequest request) {
        load.load();
    }

    public void destroy() {
        load.adListener = null;
    }
}
