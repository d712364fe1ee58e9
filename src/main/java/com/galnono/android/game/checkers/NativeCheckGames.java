package com.galnono.android.game.checkers;

/**
 * JNI bindings to the checkers engine. The static block loads the native library before any of
 * these methods can be called.
 */
public class NativeCheckGames {

    static {
        // If the library cannot be found, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("checker");
    }

    // Set engine parameters
    public static native void setParams(
            int book,
            boolean highestDifferent,
            boolean giveHints,
            int searchDepthSingle,
            int searchDepthMultiples,
            int minimumDifference,
            int multipleJumpsBias,
            int searchTime,
            int randomization);

    public static native boolean newGame(
            int book,
            int playerIsWhite,
            int totalDuplicateTimes,
            byte[] duplicateTable
    );
    public static native boolean loadGame(
            int book,
            int playAs,
            int currentDuplicateCnt,
            byte[] boardTable,
            byte[] boardHistory
    );
    public static native int getUndoStepsCount();
    public static native int getDuplicateBoardCount();
    public static native byte[] getChessBoard(int playAs);
    public static native boolean saveGame(byte[] boardHistory);

    public static native int[] getMoves(int playAs, int highLightSquare);
    public static native int undoSteps(int undoSteps);
    public static native int[] getBestMove(int decisionLevel);
    public static native int[] computerMove();
    public static native int[] doMove(int from_square, int to_square, int playAs);
}
