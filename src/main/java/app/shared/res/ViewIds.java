/*
 * Gives names to integer view ids as static final int fields, with no methods. Three kinds of
 * field sit side by side. Fields with a literal value are compile-time constants, copied into
 * callers when those callers compile. Blank finals get their values from the static block when the
 * class initializes, and game-screen fields take theirs from the generated R.id class at that same
 * moment. The literal and blank-final numbers interleave, so a run such as the v_ ids mixes both
 * kinds, each blank final filling the number its place in the run leaves open.
 */
package app.shared.res;

/**
 * Silences every warning for the class, which holds only fields.
 */
@SuppressWarnings("ALL")
public final class ViewIds {
    /**
     * The first fields are not in numeric order: icon is 2131230860, title 2131231031 and message
     * 2131230923, so a field's place in the list says nothing about its number.
     */
    public static final int icon = 2131230860;
    public static final int title = 2131231031;
    public static final int message = 2131230923;
    /**
     * Blank final set to 2131230819 in the static block, right after content at 2131230817 and
     * contentPanel at 2131230818.
     */
    public static final int content_container;
    /**
     * ad_layout and ad_container are listed in reverse numeric order, 2131230780 then 2131230779.
     */
    public static final int ad_layout = 2131230780;
    public static final int ad_container = 2131230779;

    /**
     * progress_circular and progress_horizontal are adjacent, 2131230953 and 2131230954.
     */
    public static final int progress_circular = 2131230953;
    public static final int progress_horizontal = 2131230954;
    /**
     * iv_loading and iv_diamond are blank finals that get 2131230885 and 2131230876 from the
     * static block.
     */
    public static final int iv_loading;
    public static final int iv_diamond;
    /**
     * tv_diamond_num, tv_diamond_num2 and tv_diamond_price take 2131231049, 2131231050 and
     * 2131231051, which is not their list order.
     */
    public static final int tv_diamond_price = 2131231051;
    public static final int tv_diamond_num = 2131231049;
    public static final int tv_diamond_num2 = 2131231050;
    public static final int tv_point_value = 2131231065;
    public static final int tv_give_up = 2131231052;
    public static final int tv_current = 2131231045;
    public static final int tv_not_enough_diamonds = 2131231060;

    /**
     * Blank finals set to 2131230798 and 2131230799, one apart, in the static block.
     */
    public static final int bottom_btn_layout;
    public static final int bottom_image_btn_layout;

    /**
     * The accessibility_custom_action_N ids climb by one in the text order of N, not its numeric
     * order: 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, then 4 to 9. So
     * accessibility_custom_action_10 is 2131230729 and accessibility_custom_action_2 is
     * 2131230739, and an id cannot be computed as a base plus N.
     */
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    /**
     * The action_ ids carry on one per line from 2131230759 for action_bar to 2131230777 for
     * activity_chooser_view_content.
     */
    public static final int action_bar = 2131230759;
    public static final int action_bar_activity_content = 2131230760;
    public static final int action_bar_container = 2131230761;
    public static final int action_bar_root = 2131230762;
    public static final int action_bar_spinner = 2131230763;
    public static final int action_bar_subtitle = 2131230764;
    public static final int action_bar_title = 2131230765;
    public static final int action_container = 2131230766;
    public static final int action_context_bar = 2131230767;
    public static final int action_divider = 2131230768;
    public static final int action_image = 2131230769;
    public static final int action_menu_divider = 2131230770;
    public static final int action_menu_presenter = 2131230771;
    public static final int action_mode_bar = 2131230772;
    public static final int action_mode_bar_stub = 2131230773;
    public static final int action_mode_close_button = 2131230774;
    public static final int action_text = 2131230775;
    public static final int actions = 2131230776;
    public static final int activity_chooser_view_content = 2131230777;
    /**
     * add at 2131230782 leaves a gap after 2131230777 that ad_container and ad_layout partly fill.
     */
    public static final int add = 2131230782;
    public static final int alertTitle = 2131230785;
    /**
     * accessibility_action_clickable_span is 2131230726, one below accessibility_custom_action_0,
     * although it is listed after the action_ ids.
     */
    public static final int accessibility_action_clickable_span = 2131230726;

    public static final int async = 2131230789;
    public static final int blocking = 2131230794;

    public static final int buttonPanel = 2131230805;
    public static final int checkbox = 2131230810;
    public static final int checked = 2131230811;
    public static final int chronometer = 2131230812;
    public static final int content = 2131230817;
    public static final int contentPanel = 2131230818;
    public static final int custom = 2131230822;
    public static final int customPanel = 2131230823;
    public static final int decor_content_parent = 2131230825;
    public static final int default_activity_button = 2131230826;
    public static final int dialog_button = 2131230832;
    public static final int edit_query = 2131230836;
    public static final int expand_activities_button = 2131230841;
    public static final int expanded_menu = 2131230842;
    public static final int forever = 2131230848;
    public static final int group_divider = 2131230854;
    public static final int hint_layout = 2131230857;
    public static final int home = 2131230858;
    public static final int icon_group = 2131230861;
    public static final int image = 2131230864;
    public static final int info = 2131230865;
    public static final int italic = 2131230867;
    public static final int item_touch_helper_previous_elevation = 2131230868;
    public static final int iv_anim_diamond = 2131230869;
    public static final int iv_cancel = 2131230874;
    /**
     * Blank final, 2131230875 from the static block, between iv_cancel at 2131230874 and
     * iv_diamond at 2131230876.
     */
    public static final int iv_delete;
    public static final int iv_diamond_1 = 2131230877;
    public static final int iv_diamond_2 = 2131230878;
    public static final int iv_diamond_3 = 2131230879;
    public static final int iv_diamond_btn = 2131230880;
    public static final int iv_fail_icon = 2131230881;
    public static final int iv_guide = 2131230882;
    /**
     * iv_icon and iv_ok are blank finals, 2131230884 and 2131230887, while iv_ok_2 and
     * iv_ok_2_blank just below are literals 2131230888 and 2131230889.
     */
    public static final int iv_icon;
    public static final int iv_ok;
    public static final int iv_ok_2 = 2131230888;
    public static final int iv_ok_2_blank = 2131230889;

    /**
     * The four iv_bottom_ ids are blank finals numbered 2131230870 to 2131230873 in the order
     * center, last, left, right, just below iv_cancel at 2131230874; iv_ok_blank gets 2131230890,
     * right after iv_ok_2_blank at 2131230889.
     */
    public static final int iv_bottom_center;
    public static final int iv_bottom_last;
    public static final int iv_bottom_left;
    public static final int iv_bottom_right;
    public static final int iv_ok_blank;

    /**
     * iv_play and the five iv_star ids are blank finals. iv_play gets 2131230891 and the stars
     * 2131230893 to 2131230897 in star order, with the literal iv_select_icon at 2131230892
     * between them.
     */
    public static final int iv_play;
    public static final int iv_select_icon = 2131230892;
    public static final int iv_star1;
    public static final int iv_star2;
    public static final int iv_star3;
    public static final int iv_star4;
    public static final int iv_star5;
    /**
     * iv_name_icon gets 2131230886 and iv_unlock 2131230899 from the static block; iv_video at
     * 2131230900 is the next literal.
     */
    public static final int iv_name_icon;
    public static final int iv_unlock;
    public static final int iv_video = 2131230900;
    public static final int lib_dialog_background_set_item_viewstub = 2131230906;
    public static final int line = 2131230908;
    public static final int line1 = 2131230909;
    public static final int line3 = 2131230910;
    public static final int listMode = 2131230911;
    public static final int list_item = 2131230912;
    public static final int multiply = 2131230928;
    public static final int none = 2131230937;
    public static final int normal = 2131230938;
    public static final int notification_background = 2131230939;
    public static final int notification_main_column = 2131230940;
    public static final int notification_main_column_container = 2131230941;
    public static final int off = 2131230942;
    public static final int on = 2131230943;
    public static final int parentPanel = 2131230948;
    public static final int radio = 2131230955;
    public static final int rb = 2131230957;
    public static final int right_icon = 2131230959;
    public static final int right_side = 2131230960;
    public static final int screen = 2131230968;
    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView are 2131230970 to 2131230972, and the
     * search_ ids then run one per line from 2131230974 to 2131230983.
     */
    public static final int scrollIndicatorDown = 2131230970;
    public static final int scrollIndicatorUp = 2131230971;
    public static final int scrollView = 2131230972;
    public static final int search_badge = 2131230974;
    public static final int search_bar = 2131230975;
    public static final int search_button = 2131230976;
    public static final int search_close_btn = 2131230977;
    public static final int search_edit_frame = 2131230978;
    public static final int search_go_btn = 2131230979;
    public static final int search_mag_icon = 2131230980;
    public static final int search_plate = 2131230981;
    public static final int search_src_text = 2131230982;
    public static final int search_voice_btn = 2131230983;
    public static final int select_dialog_listview = 2131230985;
    public static final int shortcut = 2131230987;
    public static final int spacer = 2131230996;
    public static final int split_action_bar = 2131230997;
    public static final int src_atop = 2131231000;
    public static final int src_in = 2131231001;
    public static final int src_over = 2131231002;
    public static final int submenuarrow = 2131231006;
    public static final int submit_area = 2131231007;
    public static final int tabMode = 2131231008;
    /**
     * The tag_ ids run 2131231009 to 2131231016 one per line, directly after tabMode at
     * 2131231008.
     */
    public static final int tag_accessibility_actions = 2131231009;
    public static final int tag_accessibility_clickable_spans = 2131231010;
    public static final int tag_accessibility_heading = 2131231011;
    public static final int tag_accessibility_pane_title = 2131231012;
    public static final int tag_screen_reader_focusable = 2131231013;
    public static final int tag_transition_group = 2131231014;
    public static final int tag_unhandled_key_event_manager = 2131231015;
    public static final int tag_unhandled_key_listeners = 2131231016;
    public static final int text = 2131231017;
    public static final int text2 = 2131231018;
    public static final int textSpacerNoButtons = 2131231019;
    public static final int textSpacerNoTitle = 2131231020;
    public static final int time = 2131231029;
    public static final int titleDividerNoCustom = 2131231032;
    public static final int title_template = 2131231033;
    public static final int topPanel = 2131231035;
    /**
     * tv_button, tv_cancel and tv_confirm are blank finals taking 2131231042 to 2131231044, just
     * below tv_current at 2131231045.
     */
    public static final int tv_button;
    public static final int tv_cancel;
    public static final int tv_confirm;
    public static final int tv_day_1 = 2131231046;
    public static final int tv_desc = 2131231047;
    public static final int tv_diamond = 2131231048;
    public static final int tv_input = 2131231054;
    /**
     * tv_message and tv_name are blank finals set to 2131231055 and 2131231056; the literals
     * tv_name_1 to tv_name_3 continue at 2131231057 to 2131231059.
     */
    public static final int tv_message;
    public static final int tv_name;
    public static final int tv_name_1 = 2131231057;
    public static final int tv_name_2 = 2131231058;
    public static final int tv_name_3 = 2131231059;
    /**
     * The seven fields from tv_off_text down to tv_value are all blank finals. tv_off_text, tv_ok,
     * tv_ok_2 and tv_on_text take 2131231061 to 2131231064, so tv_ok sits between tv_off_text and
     * tv_on_text in number as in the list.
     */
    public static final int tv_off_text;
    public static final int tv_ok;
    public static final int tv_ok_2;
    public static final int tv_on_text;
    public static final int tv_price;
    public static final int tv_title;
    public static final int tv_value;
    public static final int tv_value_1 = 2131231072;
    public static final int tv_value_2 = 2131231073;
    public static final int tv_value_3 = 2131231074;
    /**
     * tv_sub_title at 2131231067 and tv_text at 2131231068 fill the numbers between tv_price,
     * 2131231066, and tv_title, 2131231069, though they are listed after tv_value.
     */
    public static final int tv_sub_title = 2131231067;
    public static final int tv_text = 2131231068;
    public static final int tv_video = 2131231075;
    public static final int tv_video_desc = 2131231076;
    public static final int unchecked = 2131231077;
    public static final int uniform = 2131231079;
    public static final int up = 2131231081;
    /**
     * The v_ ids form one run that mixes literals and blank finals: v_button 2131231084, v_cancel
     * 2131231085, v_cell_list 2131231086, v_confirm 2131231087, v_container 2131231088 and so on,
     * one per line, to v_video at 2131231103.
     */
    public static final int v_button;
    public static final int v_cancel = 2131231085;
    public static final int v_cell_list = 2131231086;
    public static final int v_confirm = 2131231087;
    public static final int v_container;
    public static final int v_diamond = 2131231089;
    public static final int v_icon = 2131231090;
    public static final int v_list;
    public static final int v_list_container = 2131231092;
    public static final int v_mission_3 = 2131231093;
    public static final int v_ok;
    public static final int v_ok_2;
    public static final int v_recycler_view = 2131231096;
    public static final int v_root;
    public static final int v_root_parent = 2131231098;
    public static final int v_switch;
    public static final int v_switch_widget;
    public static final int v_toolbar_container;
    public static final int v_unlock_part;
    public static final int v_video = 2131231103;
    /**
     * viewpager is a blank final set to 2131231106; wrap_content, at 2131231112, is the highest
     * literal in the table.
     */
    public static final int viewpager;
    public static final int wrap_content = 2131231112;

    // The game screen's ids, from the generated R.
    public static final int ad_banner = R.id.ad_banner;
    public static final int animation = R.id.animation;
    public static final int board = R.id.board;
    public static final int game_hint = R.id.game_hint;
    public static final int game_undo = R.id.game_undo;
    public static final int iv_hint = R.id.iv_hint;
    public static final int iv_undo = R.id.iv_undo;
    public static final int level_row = R.id.level_row;
    public static final int level_value = R.id.level_value;
    public static final int menu_end = R.id.menu_end;
    public static final int menu_new = R.id.menu_new;
    public static final int menu_night = R.id.menu_night;
    public static final int menu_recommend = R.id.menu_recommend;
    public static final int menu_setting = R.id.menu_setting;
    public static final int menu_setting_dot = R.id.menu_setting_dot;
    public static final int menu_theme = R.id.menu_theme;
    public static final int my_icon = R.id.my_icon;
    public static final int my_icon_hint = R.id.my_icon_hint;
    public static final int my_piece = R.id.my_piece;
    public static final int night_view = R.id.night_view;
    public static final int rival_icon = R.id.rival_icon;
    public static final int rival_icon_hint = R.id.rival_icon_hint;
    public static final int rival_piece = R.id.rival_piece;
    public static final int text_level = R.id.text_level;
    public static final int text_thinking = R.id.text_thinking;
    public static final int text_time = R.id.text_time;
    public static final int time_value = R.id.time_value;
    public static final int tv_hint = R.id.tv_hint;
    public static final int tv_undo = R.id.tv_undo;
    public static final int undo_row = R.id.undo_row;
    public static final int v_background = R.id.v_background;
    public static final int video_view = R.id.video_view;
    public static final int vs_container = R.id.vs_container;

    // Assigned here rather than inline so the values are not compile-time constants
    static {
        // Gives each blank final its one value. Java rejects the class if any declared blank final
        // is left unassigned here or is assigned twice, so adding such an id means a declaration
        // above and a line here.
        bottom_btn_layout = 2131230798;
        bottom_image_btn_layout = 2131230799;
        content_container = 2131230819;
        iv_bottom_center = 2131230870;
        iv_bottom_last = 2131230871;
        iv_bottom_left = 2131230872;
        iv_bottom_right = 2131230873;
        iv_delete = 2131230875;
        iv_diamond = 2131230876;
        iv_icon = 2131230884;
        iv_loading = 2131230885;
        iv_name_icon = 2131230886;
        iv_ok = 2131230887;
        iv_ok_blank = 2131230890;
        iv_play = 2131230891;
        iv_star1 = 2131230893;
        iv_star2 = 2131230894;
        iv_star3 = 2131230895;
        iv_star4 = 2131230896;
        iv_star5 = 2131230897;
        iv_unlock = 2131230899;
        // The assignments run in alphabetical order rather than declaration order; none reads
        // another field, so reordering them changes no value.
        tv_button = 2131231042;
        tv_cancel = 2131231043;
        tv_confirm = 2131231044;
        tv_message = 2131231055;
        tv_name = 2131231056;
        tv_off_text = 2131231061;
        tv_ok = 2131231062;
        tv_ok_2 = 2131231063;
        tv_on_text = 2131231064;
        tv_price = 2131231066;
        tv_title = 2131231069;
        tv_value = 2131231071;
        v_button = 2131231084;
        v_container = 2131231088;
        v_list = 2131231091;
        v_ok = 2131231094;
        v_ok_2 = 2131231095;
        v_root = 2131231097;
        v_switch = 2131231099;
        v_switch_widget = 2131231100;
        v_toolbar_container = 2131231101;
        v_unlock_part = 2131231102;
        viewpager = 2131231106;
    }
}
