/*
 * Delayed step posted by AdEventListener that applies the pending undo to the game state. It
 * re-enables hint and undo when it is the player's turn or the game isn't against the CPU, then
 * clears the pending count.
 */
package com.galnono.android.game.checkers;

public class ReloadGameRunnable implements Runnable {
    public final AdEventListener listener;

    public ReloadGameRunnable(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.gameState.undo(listener.activity.pendingUndoSteps);
        if (listener.activity.gameState.isMyTurn() || !listener.activity.gameState.vsCpu) {
            listener.activity.setHintEnabled(true);
            listener.activity.setUndoEnabled(true);
        }
        listener.activity.pendingUndoSteps = 0;
    }
}
