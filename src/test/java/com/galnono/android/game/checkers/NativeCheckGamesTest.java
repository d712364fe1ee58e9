package com.galnono.android.game.checkers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine "checker" through NativeCheckGames, called as the app calls it. It runs in Robolectric's
 * shared sandbox because the library can be bound to one class loader only. Positions are set up by
 * loading save files in the engine's format: "checkers rule level myColor", the 32 piece codes and the
 * colour to move, then the moves.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeCheckGamesTest {

    private static final int WHITE = 0, RED = 1;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private byte[] file(String text) throws IOException {
        File f = tmp.newFile();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
        return f.getAbsolutePath().getBytes(StandardCharsets.UTF_8);
    }

    /** Loads a position given as "square:code" pairs with white (colour 0) to move. */
    private void position(int rule, String pieces) throws IOException {
        char[] b = new char[32];
        Arrays.fill(b, '0');
        for (String p : pieces.split(" ")) {
            b[Integer.parseInt(p.split(":")[0]) - 1] = p.split(":")[1].charAt(0);
        }
        assertTrue(NativeCheckGames.loadGame(rule, WHITE, 0, file("checkers " + rule + " 4 0\n" + new String(b) + " 0\n"), null));
    }

    private static int[] sorted(int[] a) {
        int[] s = a.clone();
        Arrays.sort(s);
        return s;
    }

    private static int[] moves(int color, int square) {
        return sorted(NativeCheckGames.getMoves(color, square));
    }

    private static boolean contains(int[] a, int v) {
        for (int x : a) if (x == v) return true;
        return false;
    }

    @Test
    public void startPositionFirstMoverAndWrongSide() {
        for (int rule = 0; rule < 3; rule++) {
            assertTrue(NativeCheckGames.newGame(rule, WHITE, 100, null));
            int first = rule == 1 ? RED : WHITE;
            assertArrayEquals(first == RED ? new int[] {9, 10, 11, 12} : new int[] {21, 22, 23, 24}, moves(first, 0));
            assertArrayEquals(first == RED ? new int[] {13, 14} : new int[] {17, 18}, moves(first, first == RED ? 9 : 22));
            assertNull(NativeCheckGames.getBestMove(1 - first));
            assertEquals(0, NativeCheckGames.doMove(first == RED ? 23 : 11, first == RED ? 19 : 15, 1 - first).length);
            byte[] b = NativeCheckGames.getChessBoard(0);
            assertEquals(1, b[0]);
            assertEquals(0, b[15]);
            assertEquals(3, b[31]);
        }
    }

    @Test
    public void compulsoryCaptureAndDoubleJump() throws IOException {
        for (int rule = 0; rule < 3; rule++) {
            // 22 must take 18; 28 could step but may not
            position(rule, "22:3 28:3 18:1 1:1");
            assertArrayEquals(new int[] {22}, moves(WHITE, 0));
            assertEquals(0, NativeCheckGames.getMoves(WHITE, 28).length);
            assertEquals(0, NativeCheckGames.doMove(28, 24, WHITE).length);
            // 30 takes 26 and 18 in one move
            position(rule, "30:3 26:1 18:1 1:1");
            assertArrayEquals(new int[] {30, 14, 23, 14}, NativeCheckGames.getBestMove(WHITE));
            assertArrayEquals(new int[] {30, 14, 2, 23, 14, 2, 26, 18, 0}, NativeCheckGames.doMove(30, 14, WHITE));
            byte[] b = NativeCheckGames.getChessBoard(0);
            assertEquals(0, b[25] + b[17] + b[29]);
            assertEquals(3, b[13]);
        }
    }

    @Test
    public void englishMenAndKingsAgainstFlyingKings() throws IOException {
        for (int rule = 0; rule < 3; rule++) {
            // a red man behind the white man at 18: only Brazilian and general men take backwards
            position(rule, "18:3 22:1");
            assertArrayEquals(rule == 1 ? new int[] {14, 15} : new int[] {25}, moves(WHITE, 18));
            // a king at 29 on the long diagonal, red man at 15: the flying king takes it from afar
            position(rule, "29:4 15:1");
            assertArrayEquals(rule == 1 ? new int[] {25} : new int[] {4, 8, 11}, moves(WHITE, 29));
        }
    }

    @Test
    public void brazilianMaximumCaptureAgainstFreeChoice() throws IOException {
        for (int rule = 0; rule < 3; rule++) {
            // 22 takes two (18, 11), 28 takes one (24)
            position(rule, "22:3 28:3 18:1 11:1 24:1");
            assertArrayEquals(rule == 2 ? new int[] {22} : new int[] {22, 28}, moves(WHITE, 0));
        }
    }

    @Test
    public void crowningDuringACapture() throws IOException {
        // the man at 10 takes 7 and lands on the last row; 8 could be taken next
        String pieces = "10:3 7:1 8:1 1:1";
        position(1, pieces);
        assertArrayEquals(new int[] {10, 3, 1, 3, 1, 7, 1}, NativeCheckGames.doMove(10, 3, WHITE));
        assertEquals(4, NativeCheckGames.getChessBoard(0)[2]);
        position(0, pieces);
        assertArrayEquals(new int[] {10, 12, 2, 3, 12, 2, 7, 8, 1}, NativeCheckGames.doMove(10, 12, WHITE));
        assertEquals(4, NativeCheckGames.getChessBoard(0)[11]);
        position(2, pieces);
        assertEquals(0, NativeCheckGames.doMove(10, 3, WHITE).length);
        assertArrayEquals(new int[] {10, 12, 2, 3, 12, 2, 7, 8, 0}, NativeCheckGames.doMove(10, 12, WHITE));
        assertEquals(3, NativeCheckGames.getChessBoard(0)[11]);
    }

    @Test
    public void blockedSideHasNoMove() throws IOException {
        for (int rule = 0; rule < 3; rule++) {
            position(rule, "29:3 25:1 22:1");
            assertEquals(0, NativeCheckGames.getMoves(WHITE, 0).length);
            assertNull(NativeCheckGames.getBestMove(WHITE));
            assertEquals(0, NativeCheckGames.computerMove().length);
        }
    }

    @Test
    public void undoSaveLoadAndRepetition() throws IOException {
        NativeCheckGames.newGame(0, RED, 2, null);
        byte[] start = NativeCheckGames.getChessBoard(0);
        NativeCheckGames.doMove(22, 18, WHITE);
        NativeCheckGames.doMove(11, 15, RED);
        assertArrayEquals(new int[] {18, 11, 1, 11, 1, 15, 0}, NativeCheckGames.doMove(18, 11, WHITE));
        byte[] board = NativeCheckGames.getChessBoard(0);
        byte[] save = file("");
        assertTrue(NativeCheckGames.saveGame(save));

        // undo takes back what was played, no more
        assertEquals(3, NativeCheckGames.undoSteps(5));
        assertEquals(0, NativeCheckGames.getUndoStepsCount());
        assertArrayEquals(start, NativeCheckGames.getChessBoard(0));

        // load: rule, colour and turn must fit; history comes back
        assertFalse(NativeCheckGames.loadGame(0, WHITE, RED, save, null));
        assertFalse(NativeCheckGames.loadGame(2, RED, RED, save, null));
        assertFalse(NativeCheckGames.loadGame(0, RED, WHITE, save, null));
        assertTrue(NativeCheckGames.loadGame(0, RED, RED, save, null));
        assertArrayEquals(board, NativeCheckGames.getChessBoard(0));
        assertEquals(3, NativeCheckGames.getUndoStepsCount());
        assertEquals(1, NativeCheckGames.undoSteps(1));
        assertEquals(3, NativeCheckGames.getChessBoard(0)[17]);

        // two kings going to and fro: the position comes back once, then twice
        position(1, "32:4 1:2");
        for (int round = 1; round <= 2; round++) {
            NativeCheckGames.doMove(32, 28, WHITE);
            NativeCheckGames.doMove(1, 5, RED);
            NativeCheckGames.doMove(28, 32, WHITE);
            NativeCheckGames.doMove(5, 1, RED);
            assertEquals(round, NativeCheckGames.getDuplicateBoardCount());
        }
    }

    @Test
    public void computerAndHintPlayLegalMovesAtEveryLevel() {
        for (int rule = 0; rule < 3; rule++) {
            // randomising among the best 3 in every move at easy, normal and hard
            NativeCheckGames.setParams(rule, false, false, 3, 3, 3, 100, 100, 100);
            int first = rule == 1 ? RED : WHITE;
            for (int level = 1; level <= 4; level++) {
                NativeCheckGames.newGame(rule, 1 - first, level, null);
                int[] movable = NativeCheckGames.getMoves(first, 0);
                int[] m = NativeCheckGames.computerMove();
                assertTrue(contains(movable, m[0]));
                assertEquals(1, NativeCheckGames.getUndoStepsCount());
                assertEquals(first == RED ? 1 : 3, NativeCheckGames.getChessBoard(0)[m[1] - 1]);
            }
            int[] hint = NativeCheckGames.getBestMove(1 - first);
            assertNotNull(hint);
            assertTrue(contains(NativeCheckGames.getMoves(1 - first, hint[0]), hint[1]));
            assertEquals(hint[1], hint[hint.length - 1]);
            NativeCheckGames.setParams(rule, false, false, 1, 1, 1, 0, 0, 0);
        }
    }

    @Test
    public void openingBook() throws IOException {
        byte[] book = file("# test book\n24-20 11-15 28-24\n");
        // easy uses the book only when its flag is set; it follows the line after the player's reply
        NativeCheckGames.setParams(0, true, false, 1, 1, 1, 0, 0, 0);
        NativeCheckGames.newGame(0, RED, 1, book);
        assertArrayEquals(new int[] {24, 20}, Arrays.copyOf(NativeCheckGames.computerMove(), 2));
        NativeCheckGames.doMove(11, 15, RED);
        assertArrayEquals(new int[] {28, 24}, Arrays.copyOf(NativeCheckGames.computerMove(), 2));
        NativeCheckGames.setParams(0, false, false, 1, 1, 1, 0, 0, 0);
        // expert always uses it (English: red first)
        NativeCheckGames.newGame(1, WHITE, 4, file("12-16\n"));
        assertArrayEquals(new int[] {12, 16}, Arrays.copyOf(NativeCheckGames.computerMove(), 2));
    }
}
