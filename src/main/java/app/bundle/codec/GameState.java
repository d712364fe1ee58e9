package app.bundle.codec;

import com.galnono.android.game.checkers.CheckerActivity;
import com.galnono.android.game.checkers.CheckersBoard;
import com.galnono.android.game.checkers.NativeCheckGames;

import app.shared.kit.games.core.Game;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One game of checkers over the native engine: whose turn it is, the player's touches on the
 * board, the CPU's replies, undo, the end of the game and its statistics. Colours are 0 white and
 * 1 red; result is 1 when the myColor side won, 2 when it lost and 3 for a draw.
 */
public class GameState extends Game implements ItemSelectListener {
    public CheckerActivity activity;
    public CheckersBoard board;

    public boolean gameStarted = false;
    public boolean gameOver = false;
    public boolean vsCpu = true;
    public int playTime = 0;
    public int rule;
    public int level = 1;
    public int myColor = 0;
    public int result = 0;
    public int currentTurn = 0;
    // A move is being shown on the board; touches wait for it.
    public boolean animating = false;
    // Bumped by every new game and game end, so that a CPU move of an older game is dropped.
    public int generation = 0;
    public Random random = new Random();

    public GameState(int rule) {
        this.rule = rule;
    }

    public void attach(CheckerActivity activity) {
        this.activity = activity;
    }

    public void bindBoard(CheckersBoard board, int rule) {
        this.board = board;
        this.rule = rule;
        board.setGame(this);
        board.setCheckerBoardListener(this);
        board.setBoardSize(8);
    }

    /**
     * Starts a game of the rule at the level (100: two players); the colour comes from the
     * play-as setting. English starts with red, the other rules with white.
     */
    public void init(int rule, int level, String bookPath, boolean vsCpu) {
        this.rule = rule;
        this.level = level;
        this.vsCpu = vsCpu;
        int playAs = Settings.getInstance().getPlayAs();
        myColor = playAs == 2 ? random.nextInt(2) : playAs;
        side = myColor == 1 ? 1 : 0;
        generation++;
        NativeCheckGames.newGame(rule, myColor, level, bookPath.getBytes(StandardCharsets.UTF_8));
        currentTurn = rule == 1 ? 1 : 0;
        gameStarted = true;
        gameOver = false;
        animating = false;
        result = 0;
        playTime = 0;
        selectedIndex = 0;
        moveTargets = null;
        reloadPieces();
        refreshMoves();
        if (level >= 1 && level <= 4) {
            Settings.getInstance().setTotalTimes(rule, level, Settings.getInstance().getTotalTimes(rule, level) + 1);
        }
        if (board != null) {
            board.invalidate();
        }
        if (vsCpu && currentTurn != myColor) {
            startAiTurn();
        }
    }

    public int getCurrentTurn() {
        return currentTurn;
    }

    public boolean isMyTurn() {
        return currentTurn == myColor;
    }

    /**
     * A touch on square index: a movable piece of the side to move is selected and its targets
     * shown; a target of the selected piece plays the move.
     */
    @Override
    public void onItemSelected(int index) {
        if (index <= 0 || index > 32 || !gameStarted || gameOver || animating || vsCpu && !isMyTurn()) {
            return;
        }
        if (selectedIndex != 0 && contains(moveTargets, index)) {
            playMove(selectedIndex, index, true);
            return;
        }
        if (contains(NativeCheckGames.getMoves(currentTurn, 0), index)) {
            selectedIndex = index;
            moveTargets = NativeCheckGames.getMoves(currentTurn, index);
            board.invalidate();
        }
    }

    /**
     * Plays the hint's move; called off the UI thread. The move is dropped when it no longer fits
     * the position.
     */
    public void applyMove(final int from, final int to, List<Integer> path, final boolean animate) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!gameStarted || gameOver || animating || vsCpu && !isMyTurn()
                        || !contains(NativeCheckGames.getMoves(currentTurn, from), to)) {
                    activity.refreshBoardUi();
                    return;
                }
                playMove(from, to, animate);
            }
        });
    }

    public final void playMove(int from, int to, boolean animate) {
        int[] move = NativeCheckGames.doMove(from, to, currentTurn);
        if (move.length > 2) {
            showMove(move, animate);
        }
    }

    /**
     * Shows a move record [from, to, nLegs, lands..., nCaps, caps..., promoted] on the board,
     * then ends the ply.
     */
    public final void showMove(int[] move, boolean animate) {
        int legs = move[2];
        List<Integer> path = new ArrayList<Integer>();
        for (int i = 0; i < legs; i++) {
            path.add(move[3 + i]);
        }
        List<Integer> captures = new ArrayList<Integer>();
        for (int i = 0; i < move[3 + legs]; i++) {
            captures.add(move[4 + legs + i]);
        }
        final boolean promoted = move[move.length - 1] != 0;
        selectedIndex = 0;
        moveTargets = null;
        selectableCells = null;
        animating = true;
        Runnable endPly = new Runnable() {
            @Override
            public void run() {
                endPly(promoted);
            }
        };
        if (animate && Settings.getInstance().isEnableAnimation()) {
            board.animateMoves(pieces, move[0], path, captures, endPly);
        } else {
            SoundPlayer.getInstance().play(captures.isEmpty() ? SoundPlayer.SoundEffect.CLICK_MOVE : SoundPlayer.SoundEffect.CAPTURE);
            endPly.run();
        }
    }

    /**
     * After a move: the engine's pieces (crowning, and the whole move when it was not animated),
     * the other side's turn, then a repetition offers a draw, a side with no move loses, or the
     * CPU moves.
     */
    public final void endPly(boolean promoted) {
        animating = false;
        reloadPieces();
        if (promoted) {
            SoundPlayer.getInstance().play(SoundPlayer.SoundEffect.KING);
        }
        currentTurn = 1 - currentTurn;
        final Runnable carryOn = new Runnable() {
            @Override
            public void run() {
                nextPly();
            }
        };
        if (NativeCheckGames.getDuplicateBoardCount() >= 2) {
            activity.confirmDraw(new Runnable() {
                @Override
                public void run() {
                    finishGame(3);
                }
            }, carryOn);
            return;
        }
        carryOn.run();
    }

    public final void nextPly() {
        if (NativeCheckGames.getMoves(currentTurn, 0).length == 0) {
            finishGame(isMyTurn() ? 2 : 1);
            activity.showVictory();
            return;
        }
        refreshMoves();
        activity.refreshBoardUi();
        board.invalidate();
        if (vsCpu && !isMyTurn()) {
            startAiTurn();
        }
    }

    /**
     * The CPU searches on its own thread; its move is shown on the UI thread unless the game
     * changed meanwhile.
     */
    public final void startAiTurn() {
        activity.scheduleThinkingText();
        final int startedIn = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] move = NativeCheckGames.computerMove();
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideThinkingText();
                        if (startedIn == generation && move.length > 2) {
                            showMove(move, true);
                        }
                    }
                });
            }
        }).start();
    }

    public void resumeAiTurn() {
        startAiTurn();
    }

    /**
     * Takes back n plies; an odd number undone gives the move to the other side.
     */
    public void undo(int n) {
        int undone = NativeCheckGames.undoSteps(n);
        if (undone % 2 == 1) {
            currentTurn = 1 - currentTurn;
        }
        selectedIndex = 0;
        moveTargets = null;
        reloadPieces();
        refreshMoves();
        activity.refreshBoardUi();
        board.invalidate();
        if (vsCpu && !isMyTurn() && !gameOver) {
            startAiTurn();
        }
    }

    /**
     * The movable pieces of the side to move are highlighted only when the setting is on and a
     * player may touch them.
     */
    public void refreshMoves() {
        if (Settings.getInstance().isHighlightMoveablePieces() && gameStarted && !gameOver && (!vsCpu || isMyTurn())) {
            selectableCells = NativeCheckGames.getMoves(currentTurn, 0);
        } else {
            selectableCells = null;
        }
    }

    /**
     * The engine's pieces, copied into the array the board draws and animates.
     */
    public final void reloadPieces() {
        System.arraycopy(NativeCheckGames.getChessBoard(myColor), 0, pieces, 0, pieces.length);
    }

    /**
     * Ends the game with result code (1 won, 2 lost, 3 draw) and counts it in the statistics of
     * its rule and level: wins, losses, draws, the average time and the fastest win.
     */
    public void finishGame(int code) {
        result = code;
        gameOver = true;
        generation++;
        animating = false;
        selectedIndex = 0;
        moveTargets = null;
        selectableCells = null;
        if (level < 1 || level > 4) {
            return;
        }
        Settings s = Settings.getInstance();
        if (code == 1) {
            s.setWinTimes(rule, level, s.getWinTimes(rule, level) + 1);
            int fastest = s.getMinTime(rule, level);
            if (fastest == 0 || playTime < fastest) {
                s.setMinTime(rule, level, playTime);
            }
        } else if (code == 2) {
            s.setLoseTimes(rule, level, s.getLoseTimes(rule, level) + 1);
        } else if (code == 3) {
            s.setDrawTimes(rule, level, s.getDrawTimes(rule, level) + 1);
        }
        int finished = s.getWinTimes(rule, level) + s.getLoseTimes(rule, level) + s.getDrawTimes(rule, level);
        s.setAvgTime(rule, level, (s.getAvgTime(rule, level) * (finished - 1) + playTime) / finished);
    }

    /**
     * The CPU takes a draw when it is not ahead in material, counting a man 1 and a king 2.
     */
    public boolean acceptDraw() {
        int mine = 0;
        int cpu = 0;
        for (byte piece : pieces) {
            int value = piece == 2 || piece == 4 ? 2 : piece == 0 ? 0 : 1;
            int color = piece == 3 || piece == 4 ? 0 : 1;
            if (color == myColor) {
                mine += value;
            } else {
                cpu += value;
            }
        }
        return cpu <= mine;
    }

    public void saveState(BinaryBundle bb) {
        bb.putInt("rule", rule);
        bb.putInt("level", level);
        bb.putInt("myColor", myColor);
        bb.putInt("currentTurn", currentTurn);
        bb.putBoolean("vsCpu", vsCpu);
        bb.putBoolean("gameStarted", gameStarted);
        bb.putBoolean("gameOver", gameOver);
        bb.putInt("result", result);
        bb.putInt("playTime", playTime);
        bb.putInt("side", side);
    }

    public void restoreState(BinaryBundle bb) throws Exception {
        if (bb == null || !(Boolean) bb.getValue("gameStarted", false)) {
            throw new Exception("no game saved");
        }
        rule = (Integer) bb.getValue("rule", rule);
        level = (Integer) bb.getValue("level", level);
        myColor = (Integer) bb.getValue("myColor", myColor);
        currentTurn = (Integer) bb.getValue("currentTurn", currentTurn);
        vsCpu = (Boolean) bb.getValue("vsCpu", vsCpu);
        gameStarted = true;
        gameOver = (Boolean) bb.getValue("gameOver", false);
        result = (Integer) bb.getValue("result", 0);
        playTime = (Integer) bb.getValue("playTime", 0);
        side = (Integer) bb.getValue("side", side);
    }

    /**
     * After the engine has loaded a saved game: its pieces and the movable squares.
     */
    public void refreshStats() {
        selectedIndex = 0;
        moveTargets = null;
        reloadPieces();
        refreshMoves();
    }

    public static boolean contains(int[] values, int value) {
        for (int i = 0; values != null && i < values.length; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }
}
