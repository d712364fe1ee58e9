/*
 * Maps each layout the code inflates to a constant copied from the generated R of this package, so
 * inflation sites refer to LayoutRes rather than to R. The ids cover an ad layout, the checkers
 * screens and the dialogs and setting rows.
 */
package app.shared.res;

/**
 * Layout resource ids, one field per layout the code inflates; the values come from the generated R.
 */
public final class LayoutRes {
    public static final int ad_google_native_layout = R.layout.ad_google_native_layout;
    public static final int checkers_game_win_items = R.layout.checkers_game_win_items;
    public static final int checkers_main = R.layout.checkers_main;
    /**
     * Portrait and landscape tables are separate ids, so the calling code picks between them; the
     * resource system does not.
     */
    public static final int checkers_main_table = R.layout.checkers_main_table;
    public static final int checkers_main_table_land = R.layout.checkers_main_table_land;
    public static final int lib_dialog_background_set = R.layout.lib_dialog_background_set;
    public static final int lib_dialog_background_set_item = R.layout.lib_dialog_background_set_item;
    public static final int lib_dialog_custom = R.layout.lib_dialog_custom;
    public static final int lib_dialog_message = R.layout.lib_dialog_message;
    public static final int lib_dialog_no_network = R.layout.lib_dialog_no_network;
    public static final int lib_dialog_policy = R.layout.lib_dialog_policy;
    public static final int lib_dialog_progress = R.layout.lib_dialog_progress;
    public static final int lib_dialog_rate = R.layout.lib_dialog_rate;
    public static final int lib_dialog_settings = R.layout.lib_dialog_settings;
    public static final int lib_setting_item_button = R.layout.lib_setting_item_button;
    public static final int lib_setting_item_switch = R.layout.lib_setting_item_switch;
}
