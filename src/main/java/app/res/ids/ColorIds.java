/*
 * Gives the code constant names for colour resources, copied from the generated R of
 * app.shared.res, so callers import this class instead of R. Each field holds only an id; getting
 * the colour itself takes a lookup such as ResUtil.getColor.
 */
package app.res.ids;

import app.shared.res.R;

/**
 * Colour resource ids, one field per colour the code reads; the values come from the generated R.
 */
public final class ColorIds {
    public static final int black_cell_color = R.color.black_cell_color;
    public static final int button_name_color = R.color.button_name_color;
    public static final int moveable_cell_color = R.color.moveable_cell_color;
    public static final int native_ad_txt_color = R.color.native_ad_txt_color;
    public static final int night_mode_mask = R.color.night_mode_mask;
    public static final int player_select_color = R.color.player_select_color;
    public static final int reset_text_color = R.color.reset_text_color;
    public static final int select_cell_color = R.color.select_cell_color;
    public static final int setting_dlg_btn_txt_color = R.color.setting_dlg_btn_txt_color;
    public static final int setting_item_text = R.color.setting_item_text;
    /**
     * This is the app's own colour resource, not android.R.color.white.
     */
    public static final int white = R.color.white;
    public static final int white_cell_color = R.color.white_cell_color;
    public static final int window_text_color = R.color.window_text_color;
}
