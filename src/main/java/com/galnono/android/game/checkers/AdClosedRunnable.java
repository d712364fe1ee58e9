/*
 * Runs on the activity's handler after an ad closes, and decides whether moves unlock or the move
 * hint is cancelled.
 */
package com.galnono.android.game.checkers;

public class AdClosedRunnable implements Runnable {
    public final AdEventListener listener;
    public final int position;

    public AdClosedRunnable(AdEventListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        // Position 0 unlocks only if a reward arrived; any other position always unlocks.
        if (position != 0 || listener.rewarded) {
            listener.activity.openMoveLock();
        } else {
            listener.activity.cancelMoveHint();
        }
        // Consumes the flag so the next ad starts unrewarded.
        listener.rewarded = false;
    }
}
