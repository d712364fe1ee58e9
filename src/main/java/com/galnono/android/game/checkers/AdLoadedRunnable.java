/*
 * Handles an ad-load callback on the UI thread: one id is shown in the banner layout at once,
 * another stops the game timer only if the start ad hasn't shown, the intro isn't done, and the
 * config allows it.
 */
package com.galnono.android.game.checkers;

import app.bundle.codec.CheckersAdConfig;

import com.galnono.ad.AbsProductBaseAd;

public class AdLoadedRunnable implements Runnable {
    public final AdEventListener listener;
    public final int adId;

    public AdLoadedRunnable(AdEventListener listener, int adId) {
        this.listener = listener;
        this.adId = adId;
    }

    @Override
    public void run() {
        if (adId == 3000) {
            listener.activity.adManager.showComposeAd(listener.activity.adBannerLayout, CheckerActivity.adSources, 3000);
            return;
        }

        if (adId == 3007 && !listener.activity.startAdShown && !listener.activity.introDone
        && CheckersAdConfig.getInstance().showAd(AbsProductBaseAd.AD_TYPE_OPEN, 3007)) {
            listener.activity.timerRunning = false;
        }
    }
}
