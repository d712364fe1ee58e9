/*
 * Holds one public static final int per named string entry, giving other code a fixed integer to
 * pass around in place of each name. Nothing is computed or stored at run time. Every member is a
 * compile-time constant, so Java copies the literal values into each caller's compiled code, and a
 * changed value reaches a caller only after that caller is recompiled. Constants are listed in
 * character-code order of their names, and the values rise in that same order, starting at
 * 2131623936.
 */
package app.res.ids;

/**
 * Declared final so it cannot be subclassed; it holds no instance state, and every member is a
 * static constant read without creating an object.
 */
public final class StringIds {
    /**
     * This is the lowest value in the table. Each following constant is one higher than the one
     * before it, except at the breaks noted below, so abc_action_bar_up_description on the next
     * line is 2131623936 + 1 = 2131623937.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    /**
     * The order follows character codes rather than dictionary order that ignores punctuation:
     * this name precedes abc_activitychooserview_choose_application because underscore (code 95)
     * sorts before the letter c (code 99).
     */
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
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
    /**
     * No two constants in this class share a value, since each step down the list adds at least
     * one. Code that branches on these ints, such as a switch, can therefore use any of them as
     * labels without clashes.
     */
    public static final int abc_search_hint = 2131623954;
    public static final int abc_searchview_description_clear = 2131623955;
    public static final int abc_searchview_description_query = 2131623956;
    public static final int abc_searchview_description_search = 2131623957;
    public static final int abc_searchview_description_submit = 2131623958;
    public static final int abc_searchview_description_voice = 2131623959;
    public static final int abc_shareactionprovider_share_with = 2131623960;
    public static final int abc_shareactionprovider_share_with_application = 2131623961;
    public static final int abc_toolbar_collapse_description = 2131623962;
    /**
     * The admodule_ pair sits between the abc_ and appbar_ names because "ad" sorts before "ap".
     * Its two values, 2131623963 and 2131623964, continue the run without a break.
     */
    public static final int admodule_ad_hint = 2131623963;
    public static final int admodule_remove_ad = 2131623964;
    public static final int appbar_scrolling_view_behavior = 2131623965;
    public static final int bottom_sheet_behavior = 2131623966;
    public static final int character_counter_content_description = 2131623967;
    public static final int character_counter_pattern = 2131623968;
    /**
     * The capital O (code 79) sorts before every lowercase letter, so this name comes first among
     * the checkers_ entries and gets 2131623969, one below checkers_animation.
     */
    public static final int checkers_Offline = 2131623969;
    public static final int checkers_animation = 2131623970;
    public static final int checkers_app_name = 2131623971;
    public static final int checkers_app_rate_hint = 2131623972;
    public static final int checkers_avg_time = 2131623973;
    public static final int checkers_background = 2131623974;
    public static final int checkers_black = 2131623975;
    public static final int checkers_black_win = 2131623976;
    public static final int checkers_button_continue = 2131623977;
    public static final int checkers_cancel = 2131623978;
    public static final int checkers_customize = 2131623979;
    public static final int checkers_draws = 2131623980;
    public static final int checkers_end_game = 2131623981;
    public static final int checkers_game_draw = 2131623982;
    public static final int checkers_hint = 2131623983;
    /**
     * checkers_level precedes its suffixed forms because a name that is a prefix of a longer one
     * sorts first. The four levels then follow as easy, expert, hard and normal, which is
     * alphabetical rather than difficulty order, at 2131623985 through 2131623988.
     */
    public static final int checkers_level = 2131623984;
    public static final int checkers_level_easy = 2131623985;
    public static final int checkers_level_expert = 2131623986;
    public static final int checkers_level_hard = 2131623987;
    public static final int checkers_level_normal = 2131623988;
    public static final int checkers_lose = 2131623989;
    public static final int checkers_lose_hint = 2131623990;
    public static final int checkers_min_time = 2131623991;
    public static final int checkers_more_game = 2131623992;
    public static final int checkers_new_game = 2131623993;
    public static final int checkers_no_network_feature = 2131623994;
    public static final int checkers_off = 2131623995;
    public static final int checkers_ok = 2131623996;
    public static final int checkers_on = 2131623997;
    public static final int checkers_play_as = 2131623998;
    public static final int checkers_random = 2131623999;
    public static final int checkers_rate_deny = 2131624000;
    public static final int checkers_recomm = 2131624001;
    public static final int checkers_reject_draw = 2131624002;
    public static final int checkers_reset = 2131624003;
    public static final int checkers_resign_game = 2131624004;
    public static final int checkers_resume_game = 2131624005;
    public static final int checkers_rule = 2131624006;
    public static final int checkers_rule_brazil = 2131624007;
    public static final int checkers_rule_english = 2131624008;
    public static final int checkers_rule_general = 2131624009;
    public static final int checkers_setting_take_effect = 2131624010;
    public static final int checkers_settings = 2131624011;
    public static final int checkers_share = 2131624012;
    public static final int checkers_share_text = 2131624013;
    public static final int checkers_sound = 2131624014;
    public static final int checkers_stat = 2131624015;
    public static final int checkers_support_us = 2131624016;
    public static final int checkers_theme = 2131624017;
    public static final int checkers_thinking = 2131624018;
    public static final int checkers_time = 2131624019;
    public static final int checkers_two_player = 2131624020;
    public static final int checkers_undo = 2131624021;
    public static final int checkers_view = 2131624022;
    public static final int checkers_white = 2131624023;
    public static final int checkers_white_win = 2131624024;
    public static final int checkers_win_title = 2131624025;
    public static final int checkers_wins = 2131624026;
    /**
     * The fifteen common_google_play_services_ entries take fifteen consecutive values, from
     * 2131624027 to 2131624041.
     */
    public static final int common_google_play_services_enable_button = 2131624027;
    public static final int common_google_play_services_enable_text = 2131624028;
    public static final int common_google_play_services_enable_title = 2131624029;
    public static final int common_google_play_services_install_button = 2131624030;
    public static final int common_google_play_services_install_text = 2131624031;
    public static final int common_google_play_services_install_title = 2131624032;
    public static final int common_google_play_services_notification_channel_name = 2131624033;
    public static final int common_google_play_services_notification_ticker = 2131624034;
    public static final int common_google_play_services_unknown_issue = 2131624035;
    public static final int common_google_play_services_unsupported_text = 2131624036;
    public static final int common_google_play_services_update_button = 2131624037;
    public static final int common_google_play_services_update_text = 2131624038;
    public static final int common_google_play_services_update_title = 2131624039;
    public static final int common_google_play_services_updating_text = 2131624040;
    public static final int common_google_play_services_wear_update_text = 2131624041;
    public static final int common_open_on_phone = 2131624042;
    public static final int common_signin_button_text = 2131624043;
    public static final int common_signin_button_text_long = 2131624044;
    /**
     * The run breaks here: common_signin_button_text_long on the previous line is 2131624044 but
     * this constant is 2131624046, so no constant in this class holds 2131624045.
     */
    public static final int fab_transformation_scrim_behavior = 2131624046;
    public static final int fab_transformation_sheet_behavior = 2131624047;
    /**
     * Another break: 2131624047 on the previous line is followed by 2131624054, so the six values
     * 2131624048 through 2131624053 are named by no constant in this class.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131624054;
    /**
     * The lib_ group runs without a break from 2131624055 to 2131624156, which gives 102
     * constants.
     */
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
    public static final int lib_app_rate_hint = 2131624068;
    public static final int lib_auto = 2131624069;
    public static final int lib_auto_high_light = 2131624070;
    public static final int lib_auto_hint = 2131624071;
    public static final int lib_auto_zoom = 2131624072;
    public static final int lib_avg_time = 2131624073;
    public static final int lib_background = 2131624074;
    public static final int lib_button_cancel = 2131624075;
    public static final int lib_button_confirm = 2131624076;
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
    public static final int lib_feedback_email_subject = 2131624089;
    public static final int lib_file_size_limit = 2131624090;
    public static final int lib_first = 2131624091;
    public static final int lib_first_game = 2131624092;
    public static final int lib_get_diamond = 2131624093;
    public static final int lib_get_magicwand = 2131624094;
    public static final int lib_give_up = 2131624095;
    public static final int lib_hint = 2131624096;
    public static final int lib_hint_no_movable_cards = 2131624097;
    public static final int lib_hint_no_move_cards = 2131624098;
    public static final int lib_infinite_time = 2131624099;
    public static final int lib_leaderboard = 2131624100;
    /**
     * Unlike the checkers_level_ set, this set has a beginner entry. It sorts first at 2131624101,
     * followed by easy, expert, hard and normal up to 2131624105.
     */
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
    public static final int lib_piracy_notify = 2131624128;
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
    /**
     * After the lib_ group the order continues with names starting m, p and s. This constant, at
     * 2131624157, directly follows lib_your_score at 2131624156.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131624157;
    public static final int password_toggle_content_description = 2131624158;
    public static final int path_password_eye = 2131624159;
    public static final int path_password_eye_mask_strike_through = 2131624160;
    public static final int path_password_eye_mask_visible = 2131624161;
    public static final int path_password_strike_through = 2131624162;
    /**
     * A single-value break comes before this line: path_password_strike_through is 2131624162 and
     * s1 is 2131624164, so 2131624163 is not assigned here. s1 to s7 then take consecutive values
     * up to 2131624170, and because digits sort before letters they precede search_menu_title.
     */
    public static final int s1 = 2131624164;
    public static final int s2 = 2131624165;
    public static final int s3 = 2131624166;
    public static final int s4 = 2131624167;
    public static final int s5 = 2131624168;
    public static final int s6 = 2131624169;
    public static final int s7 = 2131624170;
    public static final int search_menu_title = 2131624171;
    public static final int status_bar_notification_info_overflow = 2131624172;
    /**
     * status_bar_notification_info_overflow precedes this name because t sorts before w. Values
     * stay consecutive from search_menu_title at 2131624171 through user_agreement_ok at
     * 2131624177.
     */
    public static final int switch_bak = 2131624173;
    /**
     * The bare user_agreement name precedes its three suffixed forms, since a name that is a
     * prefix of another sorts first.
     */
    public static final int user_agreement = 2131624174;
    public static final int user_agreement_cancel = 2131624175;
    public static final int user_agreement_content = 2131624176;
    /**
     * This is the highest value in the class, 2131624177. Every value in XmlIds is larger, so no
     * string constant here equals an XML constant.
     */
    public static final int user_agreement_ok = 2131624177;
}
