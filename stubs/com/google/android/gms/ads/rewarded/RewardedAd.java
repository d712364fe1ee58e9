package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.NoFill;

/**
 * Stand-in for Google Mobile Ads' rewarded ad: never loaded; every load ends in
 * onRewardedAdFailedToLoad with "no fill" on the main looper, and show fails to show.
 */
public class RewardedAd {
    public String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToLoad(new LoadAdError(NoFill.ERROR_CODE_NO_FILL, "No fill"));
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdFailedToShow(1);
    }
}
