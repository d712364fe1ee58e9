package app.res.ids;

import app.shared.res.R;

/**
 * Raw resource ids (sounds and opening books); the values come from the generated R.
 */
public final class RawIds {
    public static final int checkers_clear_capture3 = R.raw.checkers_clear_capture3;
    public static final int checkers_click_move3 = R.raw.checkers_click_move3;
    public static final int checkers_english_open = R.raw.checkers_english_open;
    public static final int checkers_general_open = R.raw.checkers_general_open;
    public static final int checkers_king4 = R.raw.checkers_king4;
    public static final int checkers_win1 = R.raw.checkers_win1;
}
