package app.shared.kit.games.core;

/**
 * What a board view reads of a game: the side at the bottom, the selected square, the squares to
 * highlight and the pieces. Squares are 1-based; pieces[i] holds square i + 1.
 */
public class Game {
    public int side;
    public int selectedIndex;
    public int[] selectableCells;
    public int[] moveTargets;
    public byte[] pieces = new byte[32];

    public int[] getSelectableCells() {
        return selectableCells;
    }

    public int[] getMoveTargets() {
        return moveTargets;
    }

    public byte[] getPieces() {
        return pieces;
    }
}
