/*
 * Gives names to integer string ids as static final int fields, with no methods. Most fields have
 * a literal value and are compile-time constants, so their numbers are copied into any code that
 * reads them when that code compiles. Six are blank finals that the static block assigns once when
 * the class initializes. The numbers fall in three runs: the abc_ entries, the lib_ entries with
 * the six blank finals filling its gaps, and a closing group of search, status bar, user agreement
 * and switch_bak ids.
 */
package app.shared.res;

/**
 * Turns off unused-declaration warnings and all other warnings for the class, which holds only
 * fields.
 */
@SuppressWarnings({"unused", "ALL", "UnusedDeclaration"})
public final class StringIds {
    // The abc_ run climbs by one per line with no gaps: 27 ids from 2131623936 for
    // abc_action_bar_home_description to 2131623962 for abc_toolbar_collapse_description.
    public static final int abc_action_bar_home_description = 2131623936;

    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    // The abc_menu_*_shortcut_label ids take 2131623944 through 2131623952, nine consecutive
    // numbers, with alt first and sym last.
    public static final int abc_menu_alt_shortcut_label = 2131623944;
    public static final int abc_menu_ctrl_shortcut_label = 2131623945;
    public static final int abc_menu_delete_shortcut_label = 2131623946;
    public static final int abc_menu_enter_shortcut_label = 2131623947;
    public static final int abc_menu_function_shortcut_label = 2131623948;
    public static final int abc_menu_meta_shortcut_label = 2131623949;
    public static final int abc_menu_shift_shortcut_label = 2131623950;
    public static final int abc_menu_space_shortcut_label = 2131623951;
    public static final int abc_menu_sym_shortcut_label = 2131623952;
    public static final int abc_prepend_shortcut_label = 2131623953;
    public static final int abc_search_hint = 2131623954;
    public static final int abc_searchview_description_clear = 2131623955;
    public static final int abc_searchview_description_query = 2131623956;
    public static final int abc_searchview_description_search = 2131623957;
    public static final int abc_searchview_description_submit = 2131623958;
    public static final int abc_searchview_description_voice = 2131623959;
    public static final int abc_shareactionprovider_share_with = 2131623960;
    public static final int abc_shareactionprovider_share_with_application = 2131623961;
    public static final int abc_toolbar_collapse_description = 2131623962;

    // The lib_ run climbs by one per line from 2131624055 to 2131624156, 102 fields counting the
    // blank finals, whose numbers the static block supplies.
    public static final int lib_achievements = 2131624055;
    public static final int lib_action_delete = 2131624056;
    public static final int lib_action_rename = 2131624057;
    public static final int lib_action_save = 2131624058;
    public static final int lib_action_share = 2131624059;
    public static final int lib_action_shuffle = 2131624060;
    public static final int lib_action_undo = 2131624061;
    public static final int lib_action_view = 2131624062;
    public static final int lib_already_exists = 2131624063;
    public static final int lib_animation = 2131624064;
    public static final int lib_app_guide = 2131624065;
    public static final int lib_app_name = 2131624066;
    public static final int lib_app_rate = 2131624067;
    // Blank final with no initializer, so the static block must assign it exactly once or the
    // class fails to compile; it receives 2131624068, the gap between lib_app_rate at 2131624067
    // and lib_auto at 2131624069.
    public static final int lib_app_rate_hint;
    public static final int lib_auto = 2131624069;
    public static final int lib_auto_high_light = 2131624070;
    public static final int lib_auto_hint = 2131624071;
    public static final int lib_auto_zoom = 2131624072;
    public static final int lib_avg_time = 2131624073;
    public static final int lib_background = 2131624074;
    // lib_button_cancel and lib_button_confirm take 2131624075 and 2131624076 from the static
    // block, between lib_background at 2131624074 and lib_button_continue at 2131624077.
    public static final int lib_button_cancel;
    public static final int lib_button_confirm;
    public static final int lib_button_continue = 2131624077;
    public static final int lib_can_not_be_null = 2131624078;
    public static final int lib_current = 2131624079;
    public static final int lib_customize = 2131624080;
    public static final int lib_day_ordinal = 2131624081;
    public static final int lib_diamond = 2131624082;
    public static final int lib_diamond_desc = 2131624083;
    public static final int lib_draws = 2131624084;
    public static final int lib_e_ink = 2131624085;
    public static final int lib_error = 2131624086;
    public static final int lib_exit = 2131624087;
    public static final int lib_favorite = 2131624088;
    // Gets 2131624089 from the static block, the number between lib_favorite at 2131624088 and
    // lib_file_size_limit at 2131624090.
    public static final int lib_feedback_email_subject;
    public static final int lib_file_size_limit = 2131624090;
    public static final int lib_first = 2131624091;
    public static final int lib_first_game = 2131624092;
    public static final int lib_get_diamond = 2131624093;
    public static final int lib_get_magicwand = 2131624094;
    public static final int lib_give_up = 2131624095;
    // Gets 2131624096 from the static block; because it is not a constant expression, it cannot
    // appear as a switch case label, while neighbours such as lib_hint_no_movable_cards can.
    public static final int lib_hint;
    public static final int lib_hint_no_movable_cards = 2131624097;
    public static final int lib_hint_no_move_cards = 2131624098;
    public static final int lib_infinite_time = 2131624099;
    public static final int lib_leaderboard = 2131624100;
    public static final int lib_level_beginner = 2131624101;
    public static final int lib_level_easy = 2131624102;
    public static final int lib_level_expert = 2131624103;
    public static final int lib_level_hard = 2131624104;
    public static final int lib_level_normal = 2131624105;
    public static final int lib_lose = 2131624106;
    public static final int lib_menu_recommend = 2131624107;
    public static final int lib_menu_settings = 2131624108;
    public static final int lib_menu_theme = 2131624109;
    public static final int lib_more_games = 2131624110;
    public static final int lib_new_game = 2131624111;
    public static final int lib_new_highscore = 2131624112;
    public static final int lib_next_step = 2131624113;
    public static final int lib_no_network_feature = 2131624114;
    public static final int lib_no_thanks = 2131624115;
    public static final int lib_not_enough_diamonds = 2131624116;
    public static final int lib_not_enough_magicwand = 2131624117;
    public static final int lib_not_remind = 2131624118;
    public static final int lib_off = 2131624119;
    public static final int lib_on = 2131624120;
    public static final int lib_once_more = 2131624121;
    public static final int lib_operation_failed = 2131624122;
    public static final int lib_operation_succ = 2131624123;
    public static final int lib_orientation = 2131624124;
    public static final int lib_orientation_landscape = 2131624125;
    public static final int lib_orientation_portrait = 2131624126;
    public static final int lib_piece = 2131624127;
    // Gets 2131624128 from the static block, filling the gap between lib_piece at 2131624127 and
    // lib_prev_step at 2131624129.
    public static final int lib_piracy_notify;
    public static final int lib_prev_step = 2131624129;
    public static final int lib_random = 2131624130;
    public static final int lib_replay = 2131624131;
    public static final int lib_reset = 2131624132;
    public static final int lib_second = 2131624133;
    public static final int lib_setting_take_effect = 2131624134;
    public static final int lib_settings_allow_undo_hint = 2131624135;
    public static final int lib_settings_difficulty = 2131624136;
    public static final int lib_settings_sounds_title = 2131624137;
    public static final int lib_share_msg = 2131624138;
    public static final int lib_start_game = 2131624139;
    public static final int lib_statistics_high_scores = 2131624140;
    public static final int lib_steps = 2131624141;
    public static final int lib_stock_runs = 2131624142;
    public static final int lib_tap_to_move = 2131624143;
    public static final int lib_text_login_everyday = 2131624144;
    public static final int lib_thinking = 2131624145;
    public static final int lib_time = 2131624146;
    public static final int lib_time_challenge = 2131624147;
    public static final int lib_time_over = 2131624148;
    public static final int lib_title_activity_statistics = 2131624149;
    public static final int lib_try_later = 2131624150;
    public static final int lib_unlock = 2131624151;
    public static final int lib_unsupported_format = 2131624152;
    public static final int lib_view_ad = 2131624153;
    public static final int lib_waiting = 2131624154;
    public static final int lib_wins = 2131624155;
    public static final int lib_your_score = 2131624156;

    // In this last group the list order differs from numeric order: switch_bak, listed last, is
    // 2131624173, which falls between status_bar_notification_info_overflow at 2131624172 and
    // user_agreement at 2131624174.
    public static final int search_menu_title = 2131624171;
    public static final int status_bar_notification_info_overflow = 2131624172;
    // The four user_agreement ids run 2131624174 to 2131624177 in list order.
    public static final int user_agreement = 2131624174;
    public static final int user_agreement_cancel = 2131624175;
    public static final int user_agreement_content = 2131624176;
    public static final int user_agreement_ok = 2131624177;
    public static final int switch_bak = 2131624173;

    // Assigned here rather than inline so the values are not compile-time constants
    static {
        // Runs once when StringIds is first initialized, and readers fetch these six values from
        // the class at run time. A change here therefore takes effect without recompiling them,
        // unlike the inline constants above, of which each reader carries its own copy.
        lib_app_rate_hint = 2131624068;
        lib_button_cancel = 2131624075;
        lib_button_confirm = 2131624076;
        lib_feedback_email_subject = 2131624089;
        lib_hint = 2131624096;
        lib_piracy_notify = 2131624128;
    }
}
