/*
 * Receives ad callbacks and turns them into changes on CheckerActivity, keyed by ad id. Closes and
 * loads are handed to the activity's handler as runnables, some delayed 600 ms. Reward callbacks
 * only set the rewarded flag, which AdClosedRunnable reads and clears when it runs, so a reward
 * reported before that runnable executes still counts.
 */
package com.galnono.android.game.checkers;

import com.galnono.ad.adproxy.AdProxyListener;

public class AdEventListener implements AdProxyListener {
    public final CheckerActivity activity;
    public boolean rewarded = false;

    public AdEventListener(CheckerActivity activity) {
        this.activity = activity;
        rewarded = false;
    }

    @Override
    public void onAdClosed(int pos, int adId) {
        if (adId == 3004) {
            activity.handler.postDelayed(new AdClosedRunnable(this, pos), 600);
        } else if (adId == 3001) {
            if (activity.pendingLevel != -1)
                activity.applyNewGame();
            activity.timerRunning = true;
        } else if (adId == 3002) {
            activity.timerRunning = true;
        } else if (adId == 3006 && activity.pendingUndoSteps > 0) {
            activity.handler.postDelayed(new ReloadGameRunnable(this), 600);
        } else if (adId == 3007) {
            activity.startAdShown = false;
            activity.timerRunning = true;
        }
    }

    @Override public void onAdLeftApplication(int pos, int adId) {

    }

    @Override
    public void onAdLoaded(int pos, int adId) {
        activity.handler.post(new AdLoadedRunnable(this, adId));
    }

    @Override
    public void onAdOpened(int pos, int adId) {

    }

    @Override
    public void onRewarded(int pos, int adId) {
        // Only this ad id at position 0 counts as a reward.
        if (adId == 3004 && pos == 0)
            this.rewarded = true;
    }
}
