/*
 * Each test sets rule 0 and colour 0 first. It then starts with no saved game, starts a new game
 * through the level dialog, or writes a position with GameScreen.saveGame so that the next start
 * loads it. Play goes through touches and buttons, and await and awaitPlies let the CPU's thread
 * and the animations finish. The checks read the activity's GameState, whose pieces use index 0 to
 * 31 for squares 1 to 32, with codes 1 and 2 red, 3 and 4 white, and 2 and 4 kings. They also read
 * the engine's ply and repetition counters, Settings' statistics, and the dialogs or toasts shown.
 */
package com.galnono.android.game.checkers;

import static com.galnono.android.game.checkers.GameScreen.board;
import static com.galnono.android.game.checkers.GameScreen.dialog;
import static com.galnono.android.game.checkers.GameScreen.findText;
import static com.galnono.android.game.checkers.GameScreen.saveGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.bundle.codec.Settings;
import app.shared.res.ViewIds;
import app.ui.dialog.CustomDialog;
import app.ui.dialog.SettingsDialog;

import com.galnono.ad.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The game's jobs through the real CheckerActivity: start-up, new games, moves by touch and the
 * CPU's replies, captures and crowning, the end of a game, hint, undo, end game and draws, and a
 * game kept across a stop. The player plays white under the general rule unless a test says
 * otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameTest {
    /**
     * The opening position: red men (code 1) on squares 1 to 12, white men (code 3) on 21 to 32,
     * and the middle empty.
     */
    static final String START = board("1:1 2:1 3:1 4:1 5:1 6:1 7:1 8:1 9:1 10:1 11:1 12:1 "
            + "21:3 22:3 23:3 24:3 25:3 26:3 27:3 28:3 29:3 30:3 31:3 32:3");
    // Ten plies of the general rule from the start, equal material at the end, white to move.
    static final String TEN_PLIES = "22-17\n10-14\n17-10\n7-14\n25-22\n2-7\n23-18\n14-23\n26-19\n6-10\n";

    /**
     * Every test starts under the general rule with the player as colour 0; a test that needs
     * another rule sets it after this.
     */
    @Before
    public void setUp() {
        Settings.getInstance().setRule(0);
        Settings.getInstance().setPlayAs(0);
    }

    /**
     * Counts the squares that hold code; at the start, count(pieces, 1) and count(pieces, 3) are
     * each 12.
     */
    static int count(byte[] pieces, int code) {
        int n = 0;
        for (byte piece : pieces) {
            n += piece == code ? 1 : 0;
        }
        return n;
    }

    /**
     * The id must name a TextView in the dialog; if findViewById returns null, the test fails with
     * an exception rather than an assertion.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startWithoutASavedGameForcesTheLevelDialog() {
        GameScreen screen = GameScreen.start();
        Dialog dialog = dialog();
        // With no saved game, the level dialog opens by itself; pressing back leaves it showing,
        // and no game starts.
        assertTrue(dialog instanceof SettingsDialog && dialog.isShowing());
        for (String level : new String[] { "Easy", "Normal", "Hard", "Expert", "Two players - Offline" }) {
            assertNotNull(level, findText(dialog.getWindow().getDecorView(), level));
        }
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(screen.game.gameStarted);
    }

    /**
     * Unlike GameScreen.start, this does not idle the main looper, so the level is picked while
     * the start-up's delayed work is still pending.
     */
    @Test
    public void aLevelPickedDuringTheSplashStartsAGame() {
        Settings.getInstance().setPolicyDlgShown(true);
        CheckerActivity activity = Robolectric.buildActivity(CheckerActivity.class).setup().get();
        activity.newGameButton.performClick();
        GameScreen.click(dialog(), "Easy");
        assertTrue(activity.gameState.gameStarted);
    }

    @Test
    public void newGamesAtEachLevelAgainstTheCpuAndForTwoPlayers() {
        GameScreen screen = GameScreen.newGame("Easy");
        String[] names = { "Normal", "Hard", "Expert", "Two players - Offline" };
        int[] levels = { 2, 3, 4, 100 };
        // Each pass opens the level dialog from the new-game button. Normal to Expert are levels 2
        // to 4, and two players is level 100, the only level not played against the CPU.
        for (int i = 0; i < names.length; i++) {
            screen.activity.newGameButton.performClick();
            screen.click(names[i]);
            screen.await();
            assertEquals(levels[i], screen.game.level);
            assertEquals(levels[i] != 100, screen.game.vsCpu);
            // The two-player name shows as "Two players", without " - Offline".
            assertEquals(names[i].startsWith("Two") ? "Two players" : names[i], screen.activity.levelText.getText().toString());
            assertEquals(12, count(screen.game.pieces, 1));
            assertEquals(12, count(screen.game.pieces, 3));
            assertTrue(screen.game.isMyTurn());
        }
        // Games against the CPU are counted per rule and level, two-player games are not.
        assertEquals(1, Settings.getInstance().getTotalTimes(0, 4));
        // Four games are counted: Easy from newGame, plus Normal, Hard and Expert; the two-player
        // game adds nothing.
        assertEquals(4, Settings.getInstance().getTotalGames());
    }

    @Test
    public void theCpuMovesFirstWhenTheRuleGivesItTheFirstMove() {
        // English: red moves first, and the player is white.
        Settings.getInstance().setRule(1);
        GameScreen screen = GameScreen.newGame("Normal");
        // One ply is recorded, the CPU's opening move, so 11 of squares 1 to 12 still hold red men
        // and the player moves next.
        assertEquals(1, NativeCheckGames.getUndoStepsCount());
        assertEquals(11, count(Arrays.copyOfRange(screen.game.pieces, 0, 12), 1));
        assertTrue(screen.game.isMyTurn());
    }

    @Test
    public void aMoveByTwoTouchesGetsTheCpuReplyAndTheTurnMarkers() {
        GameScreen screen = GameScreen.newGame("Easy");
        // Right after a new game, only the player's marker shows.
        assertEquals(View.VISIBLE, screen.activity.myIconHint.getVisibility());
        assertEquals(View.GONE, screen.activity.rivalIconHint.getVisibility());
        screen.touch(22);
        assertEquals(22, screen.game.selectedIndex);
        // moveTargets is cloned and sorted so that the check does not depend on its order.
        int[] targets = screen.game.moveTargets.clone();
        Arrays.sort(targets);
        assertArrayEquals(new int[] { 17, 18 }, targets);
        screen.touch(18);
        // Once the move is shown the CPU has the move, and its marker shows.
        for (int i = 0; i < 100 && screen.game.isMyTurn(); i++) {
            GameScreen.idle(20);
        }
        assertEquals(View.VISIBLE, screen.activity.rivalIconHint.getVisibility());
        screen.await();
        assertEquals(View.VISIBLE, screen.activity.myIconHint.getVisibility());
        // Index 17 is square 18, which now holds the white man; index 21 is square 22, which it
        // left.
        assertEquals(3, screen.game.pieces[17]);
        assertEquals(0, screen.game.pieces[21]);
        // Only 11 red men remain on squares 1 to 12 because the CPU's reply moved one forward.
        assertEquals(11, count(Arrays.copyOfRange(screen.game.pieces, 0, 12), 1));
        // Two plies are recorded: the player's move and the CPU's reply.
        assertEquals(2, NativeCheckGames.getUndoStepsCount());
    }

    @Test
    public void aCompulsoryCaptureThatCrowns() throws Exception {
        // Two players: the white man on 10 must take the red man on 6 and lands on 1, crowned.
        saveGame(0, 100, 0, board("10:3 6:1 29:2 31:3"), 0, "", 0);
        GameScreen screen = GameScreen.start();
        // The board alone clears each capture of a move it animates, the last as the piece lands.
        final byte[] pieces = screen.game.pieces.clone();
        // Holds the copy that the callback takes once the piece has landed.
        final byte[][] landed = { null };
        // Animates square 10 to square 1 over the captured man on 6, working on a copy of the
        // pieces, and play draws the frames that run the animation.
        screen.activity.board.animateMoves(pieces, 10, Arrays.asList(1), Arrays.asList(6), new Runnable() {
            @Override
            public void run() {
                landed[0] = pieces.clone();
            }
        });
        screen.play(2000);
        // Square 1 holds 3, not 4: the board moves the man but does not crown it, and the real
        // move below shows the crowning.
        assertEquals(3, landed[0][0]);
        assertEquals(0, landed[0][5]);

        // The capture is compulsory, so square 10 is the only square that can be selected.
        assertArrayEquals(new int[] { 10 }, screen.game.selectableCells);
        // Touching the other white man, on 31, leaves nothing selected (0).
        screen.touch(31);
        assertEquals(0, screen.game.selectedIndex);
        screen.move(10, 1);
        // The real move crowns the man: square 1 holds 4, a white king, and squares 6 and 10 are
        // empty.
        assertEquals(4, screen.game.pieces[0]);
        assertEquals(0, screen.game.pieces[5]);
        assertEquals(0, screen.game.pieces[9]);
        // With two players, no reply is played and the turn passes to red, colour 1.
        assertEquals(1, screen.game.getCurrentTurn());
    }

    @Test
    public void aSideWithoutAMoveLosesAndTheResultIsShownAndCounted() throws Exception {
        // wonGame plays 10 to 1 at Easy (level 1) from a saved position, taking red's only man.
        GameScreen screen = GameScreen.wonGame();
        // Result 1 goes with the "You win!" title.
        assertEquals(1, screen.game.result);
        Dialog dialog = dialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        assertEquals("You win!", ((CustomDialog) dialog).titleView.getText().toString());
        assertEquals("Easy", text(dialog, ViewIds.level_value));
        assertEquals(screen.activity.formatTime(screen.game.playTime), text(dialog, ViewIds.time_value));
        assertEquals(1, Settings.getInstance().getWinTimes(0, 1));
        // With one recorded win, the average and the minimum time for rule 0 at Easy both equal
        // this game's play time.
        assertEquals(screen.game.playTime, Settings.getInstance().getAvgTime(0, 1));
        assertEquals(screen.game.playTime, Settings.getInstance().getMinTime(0, 1));
    }

    @Test
    public void hintPlaysALegalMoveForThePlayer() {
        GameScreen screen = GameScreen.newGame("Easy");
        screen.activity.hintButton.performClick();
        // The hint is played on the CPU's thread, so awaitPlies waits for it to be recorded before
        // await waits for the CPU's reply.
        GameScreen.awaitPlies(2);
        screen.await();
        assertEquals(2, NativeCheckGames.getUndoStepsCount());
        // 11 white men remain on squares 21 to 32 because the hint moved one.
        assertEquals(11, count(Arrays.copyOfRange(screen.game.pieces, 20, 32), 3));

        // With a hint ad due and none loaded, the hint waits for the ad's retry, then plays.
        AdManager.getInstance().setCurrentProbability(1, 3004, 1f);
        screen.activity.hintButton.performClick();
        GameScreen.awaitPlies(4);
        // Four plies: the first hint and its reply, then the delayed hint and its reply.
        assertEquals(4, NativeCheckGames.getUndoStepsCount());
    }

    @Test
    public void undoTakesBackTwoPliesAgainstTheCpuAndOneForTwoPlayers() {
        GameScreen screen = GameScreen.newGame("Easy");
        byte[] start = screen.game.pieces.clone();
        screen.move(22, 18);
        // Against the CPU, one undo takes back both the CPU's reply and the player's move, leaving
        // no plies and the start position.
        screen.activity.undoButton.performClick();
        screen.await();
        assertEquals(0, NativeCheckGames.getUndoStepsCount());
        assertArrayEquals(start, screen.game.pieces);

        screen.activity.newGameButton.performClick();
        screen.click("Two players - Offline");
        screen.move(22, 18);
        screen.move(9, 13);
        // With two players, one undo takes back only 9-13. One ply remains, red is to move again,
        // and square 9 (index 8) holds its man again.
        screen.activity.undoButton.performClick();
        screen.await();
        assertEquals(1, NativeCheckGames.getUndoStepsCount());
        assertEquals(1, screen.game.getCurrentTurn());
        assertEquals(1, screen.game.pieces[8]);
    }

    @Test
    public void endGameResigns() throws Exception {
        // Ten plies is an even count, so saveGame sets the turn to the side to move, 0, which is
        // the player's; level 2 is Normal.
        saveGame(0, 2, 0, START, 0, TEN_PLIES, 30);
        GameScreen screen = GameScreen.start();
        assertTrue(screen.activity.endButton.isEnabled());
        // End game opens the dialog whose Resign and Draw buttons these tests press.
        screen.activity.endButton.performClick();
        screen.click("Resign");
        assertTrue(screen.game.gameOver);
        assertEquals("You lost. Try again!", ((CustomDialog) dialog()).titleView.getText().toString());
        // A resignation counts as a loss for rule 0 at Normal.
        assertEquals(1, Settings.getInstance().getLoseTimes(0, 2));
    }

    @Test
    public void theCpuTakesADrawUnlessItIsAhead() throws Exception {
        // Ten equal plies: the CPU accepts.
        saveGame(0, 2, 0, START, 0, TEN_PLIES, 30);
        GameScreen screen = GameScreen.start();
        screen.activity.endButton.performClick();
        screen.click("Draw");
        // Result 3 goes with the "Draw" title and counts as a draw.
        assertEquals(3, screen.game.result);
        assertEquals("Draw", ((CustomDialog) dialog()).titleView.getText().toString());
        assertEquals(1, Settings.getInstance().getDrawTimes(0, 2));
        // The first screen is stopped and destroyed before the second start, which loads the next
        // saved game.
        screen.controller.pause().stop().destroy();

        // Red, the CPU, four men against a king and a man: it refuses and the game goes on.
        saveGame(0, 2, 0, board("1:1 2:1 3:1 4:1 29:4 32:3"), 0,
                "29-25\n2-7\n25-30\n1-5\n32-27\n7-11\n30-23\n11-15\n27-24\n4-8\n", 30);
        screen = GameScreen.start();
        screen.activity.endButton.performClick();
        screen.click("Draw");
        assertFalse(screen.game.gameOver);
        // The refusal shows only as a toast, and the game goes on.
        assertEquals("The computer refuses the draw.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRepeatedPositionOffersADraw() throws Exception {
        // Two players move their kings to and fro; the third time the position stands, a draw
        // is offered.
        saveGame(0, 100, 0, board("1:2 32:4"), 0, "", 0);
        GameScreen screen = GameScreen.start();
        int[][] moves = { { 32, 28 }, { 1, 5 }, { 28, 32 }, { 5, 1 }, { 32, 28 }, { 1, 5 }, { 28, 32 }, { 5, 1 } };
        for (int[] move : moves) {
            screen.move(move[0], move[1]);
        }
        // After eight plies, two full cycles, the engine reports the position repeated twice, and
        // the draw offer appears.
        assertEquals(2, NativeCheckGames.getDuplicateBoardCount());
        // Pressing OK accepts the offered draw, which ends the game with result 3.
        screen.click("OK");
        GameScreen.idle(1000);
        assertTrue(screen.game.gameOver);
        assertEquals(3, screen.game.result);
        assertEquals("Draw", ((CustomDialog) dialog()).titleView.getText().toString());
    }

    @Test
    public void aGameOnAtStopIsThereAgainAtTheNextStart() {
        GameScreen screen = GameScreen.newGame("Hard");
        screen.move(22, 18);
        // A known play time is set before the stop, so the restored value can be compared with it.
        screen.game.playTime = 42;
        byte[] pieces = screen.game.pieces.clone();
        // Pausing, stopping and destroying the activity is the stop that leaves the game saved for
        // the next start.
        screen.controller.pause().stop().destroy();

        GameScreen again = GameScreen.start();
        assertTrue(again.game.gameStarted);
        assertEquals(3, again.game.level);
        assertEquals("Hard", again.activity.levelText.getText().toString());
        assertArrayEquals(pieces, again.game.pieces);
        assertTrue(again.game.isMyTurn());
        // The engine's history comes back too: the player's ply and the CPU's reply.
        assertEquals(2, NativeCheckGames.getUndoStepsCount());
        // The range allows a little play time to be added while the restart idles.
        assertTrue(again.game.playTime >= 42 && again.game.playTime <= 44);
    }
}
