/*
 * Declares the native checkers engine, which loads libchecker the first time the class is
 * initialised. Every method is static and none takes a game handle, so the native side holds one
 * game's state between calls. Setup, save and load calls change that state, query calls read it,
 * and move calls return int arrays.
 */
package com.galnono.android.game.checkers;

public class NativeCheckGames {

    static {
        System.loadLibrary("checker");
    }

    // Set engine parameters
    public static native void setParams(
            int rule,
            boolean easyUseOpen,
            boolean normalUseOpen,
            int easySelect,
            int normalSelect,
            int hardSelect,
            int easyFreq,
            int normalFreq,
            int hardFreq);

    public static native boolean newGame(
            int rule,
            int myColor,
            int level,
            byte[] bookPath
    );
    public static native boolean loadGame(
            int rule,
            int currentTurn,
            int myColor,
            byte[] savePath,
            byte[] bookPath
    );
    public static native int getUndoStepsCount();
    public static native int getDuplicateBoardCount();
    public static native byte[] getChessBoard(int color);
    public static native boolean saveGame(byte[] savePath);

    public static native int[] getMoves(int color, int square);
    public static native int undoSteps(int steps);
    public static native int[] getBestMove(int color);
    public static native int[] computerMove();
    public static native int[] doMove(int from, int to, int color);
}
