/*
 * Holds int ids for string resources as compile-time constants, for use wherever an int string
 * resource id is expected. The values form one ascending sequence that follows the alphabetical
 * order of the names, with gaps in several places. The class has no methods and is used only
 * through its static fields.
 */
package app.res;

/**
 * Static final int fields are inlined into callers at compile time, so code built against an old
 * value keeps that value until it is recompiled.
 */
public final class StringResources {
   /**
    * The entries from here through abc_toolbar_collapse_description run one apart, from 2131623936
    * to 2131623962, so each value equals the first plus its position in this block.
    */
   public static final int abc_action_bar_home_description = 2131623936;
   public static final int abc_action_bar_up_description = 2131623937;
   public static final int abc_action_menu_overflow_description = 2131623938;
   public static final int abc_action_mode_done = 2131623939;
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
    * The two admodule entries continue the same run directly after the abc block, at 2131623963
    * and 2131623964.
    */
   public static final int admodule_ad_hint = 2131623963;
   public static final int admodule_remove_ad = 2131623964;
   public static final int appbar_scrolling_view_behavior = 2131623965;
   public static final int bottom_sheet_behavior = 2131623966;
   public static final int character_counter_content_description = 2131623967;
   public static final int character_counter_pattern = 2131623968;
   /**
    * The values jump here from 2131623968 to 2131624027, so ids in between have no constant in
    * this class; the Google Play services entries then run one apart up to 2131624044.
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
    * 2131624045 is skipped, and after the two fab entries the next value jumps to 2131624054.
    */
   public static final int fab_transformation_scrim_behavior = 2131624046;
   public static final int fab_transformation_sheet_behavior = 2131624047;
   public static final int hide_bottom_view_on_scroll_behavior = 2131624054;
   /**
    * Another jump, from 2131624054 to 2131624157; the password and path entries that follow stay
    * consecutive up to 2131624162.
    */
   public static final int mtrl_chip_close_icon_content_description = 2131624157;
   public static final int password_toggle_content_description = 2131624158;
   public static final int path_password_eye = 2131624159;
   public static final int path_password_eye_mask_strike_through = 2131624160;
   public static final int path_password_eye_mask_visible = 2131624161;
   public static final int path_password_strike_through = 2131624162;
   /**
    * 2131624163 has no constant here; s1 through s7 take seven consecutive ids, 2131624164 to
    * 2131624170.
    */
   public static final int s1 = 2131624164;
   public static final int s2 = 2131624165;
   public static final int s3 = 2131624166;
   public static final int s4 = 2131624167;
   public static final int s5 = 2131624168;
   public static final int s6 = 2131624169;
   public static final int s7 = 2131624170;
   /**
    * The last two entries continue directly after s7 and end at 2131624172, the largest value in
    * the class.
    */
   public static final int search_menu_title = 2131624171;
   public static final int status_bar_notification_info_overflow = 2131624172;
}
