package com.galnono.android.game.checkers;

public class ReloadGameRunnable implements Runnable {
    public final AdEventListener listener;

    public ReloadGameRunnable(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The pending count is read before it is reset to 0 below, so one undo is applied only
        // once.
        listener.activity.gameState.undo(CheckerActivity.getPendingUndoSteps(listener.activity));
        if (listener.activity.gameState.isPlayerTurn() || !listener.activity.gameState.computerMoving) {
            listener.activity.setHintEnabled(true);
            listener.activity.setUndoEnabled(true);
        }
        // Reset after the undo so a later close does not repeat it.
        CheckerActivity.setPendingUndoSteps(listener.activity, 0);
    }
}
