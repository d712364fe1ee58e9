package com.galnono.android.game.checkers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bundle.codec.BinaryBundle;
import app.bundle.codec.GameState;
import app.bundle.codec.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Drives the real CheckerActivity as a player does: the start-up, dialog buttons by their text,
 * touches at the squares' centres, and waits for the CPU's thread and the board's animations.
 */
public class GameScreen {
    public ActivityController<CheckerActivity> controller;
    public CheckerActivity activity;
    public GameState game;
    public Canvas frame;

    /** Starts the app's screen with the policy already accepted and the start-up run. */
    public static GameScreen start() {
        Settings.getInstance().setPolicyDlgShown(true);
        GameScreen screen = new GameScreen();
        screen.controller = Robolectric.buildActivity(CheckerActivity.class).setup();
        screen.activity = screen.controller.get();
        screen.game = screen.activity.gameState;
        idle(2000);
        return screen;
    }

    /** Starts a new game at the level named by the level dialog's button. */
    public static GameScreen newGame(String level) {
        GameScreen screen = start();
        screen.click(level);
        screen.await();
        return screen;
    }

    /** A game against the CPU won by the player's last capture, its result dialog showing. */
    public static GameScreen wonGame() throws Exception {
        saveGame(0, 1, 0, board("10:3 6:1"), 0, "", 65);
        GameScreen screen = start();
        screen.move(10, 1);
        screen.play(5000);
        assertTrue(screen.game.gameOver);
        return screen;
    }

    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    public static View findText(View view, String text) {
        return find(view, text, false);
    }

    /** The shown view whose content description (or else text) is text. */
    public static View find(View view, String text, boolean description) {
        CharSequence shown = description ? view.getContentDescription() : view instanceof TextView ? ((TextView) view).getText() : null;
        if (view.isShown() && shown != null && text.equals(shown.toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the button of the latest dialog that shows text. */
    public void click(String text) {
        click(dialog(), text);
    }

    /** Clicks the control of dialog whose content description, or else text, is text. */
    public static void click(Dialog dialog, String text) {
        View root = dialog.getWindow().getDecorView();
        View view = find(root, text, true) != null ? find(root, text, true) : find(root, text, false);
        assertNotNull("no " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(500);
    }

    /** Touches the centre of square (1..32) on the board. */
    public void touch(int square) {
        CheckersBoard board = activity.board;
        // The board works out its geometry when it draws.
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = board.getCellX(square) + board.cellSize / 2f;
        float y = board.getCellY(square) + board.cellSize / 2f;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(10);
    }

    /** Plays a move by two touches and waits until the player may move again (or the game ends). */
    public void move(int from, int to) {
        touch(from);
        touch(to);
        await();
    }

    /** Lets ms pass on the main looper with the screen drawn every 50 ms, as a display would. */
    public void play(long ms) {
        View screen = activity.getWindow().getDecorView();
        if (frame == null) {
            frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        }
        for (long t = 0; t < ms; t += 50) {
            idle(50);
            screen.draw(frame);
        }
    }

    /** Waits for the board's animation and the CPU's reply. */
    public void await() {
        for (int i = 0; i < 300; i++) {
            play(100);
            if (!game.animating && (game.gameOver || !game.vsCpu || game.isMyTurn())) {
                idle(100);
                return;
            }
            sleep(20);
        }
        throw new AssertionError("the game did not come back to the player");
    }

    /** Waits until the engine has recorded plies moves, as a hint played on the CPU's thread makes them. */
    public static void awaitPlies(int plies) {
        for (int i = 0; i < 100 && NativeCheckGames.getUndoStepsCount() < plies; i++) {
            idle(100);
            sleep(20);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Leaves a saved game as the app leaves it on stop: the engine's file (rule, level, colour,
     * the starting position as 32 piece codes and the colour to move, then the moves) and the
     * game state's .info bundle.
     */
    public static void saveGame(int rule, int level, int myColor, String board, int toMove, String moves, int playTime) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "checkers_/tmp_saved_game");
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        write(file, ("checkers " + rule + " " + level + " " + myColor + "\n" + board + " " + toMove + "\n" + moves).getBytes("UTF-8"));
        GameState state = new GameState(rule);
        state.level = level;
        state.myColor = myColor;
        state.side = myColor;
        state.vsCpu = level != 100;
        state.gameStarted = true;
        state.playTime = playTime;
        int plies = moves.trim().isEmpty() ? 0 : moves.trim().split("\n").length;
        state.currentTurn = plies % 2 == 0 ? toMove : 1 - toMove;
        BinaryBundle bundle = new BinaryBundle();
        state.saveState(bundle);
        write(new File(file.getPath() + ".info"), bundle.toByteArray());
    }

    /** A board of 32 piece codes from "square:code" pairs. */
    public static String board(String pieces) {
        char[] codes = "00000000000000000000000000000000".toCharArray();
        for (String piece : pieces.split(" ")) {
            codes[Integer.parseInt(piece.split(":")[0]) - 1] = piece.split(":")[1].charAt(0);
        }
        return new String(codes);
    }

    public static void write(File file, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }
}
