package app.res.ids.games.checkers;

import app.shared.res.R;

/**
 * The board's styleable attributes; the values come from the generated R.
 */
public final class StyleableRes {
    public static final int[] CheckerBoardInput = R.styleable.CheckerBoardInput;
    public static final int CheckerBoardInput_boardMargin = R.styleable.CheckerBoardInput_boardMargin;
}
