/*
 * Maps each drawable resource name of the app package to a fixed int id, as a flat table of static
 * final fields with no behaviour of its own. The values run from 2131230726 to 2131231242 in steps
 * of one, and they follow the alphabetical order of the names, so a field's place in the list and
 * its value rise together. Every field is a compile-time constant, so a class that reads one gets
 * the number copied into its own compiled code rather than reading the field at run time. No call
 * order matters, and the class is never instantiated.
 */
package com.quaralia.app;

/**
 * Declared final so no subclass can add or hide names; code reaches each id through the class
 * name, for example R$drawable.arrow, which yields 2131230826.
 */
public final class R$drawable {
  /**
   * Private and empty, so no instance can ever be made; one would carry no state anyway, since
   * every member is static.
   */
  private R$drawable() {
  }

  /**
   * Lowest value in the table. Names starting with two underscores come before every lower-case
   * name because the underscore character (code 95) sorts ahead of 'a' (code 97), which is why
   * this group opens the list and the abc_ group follows at 2131230740.
   */
  public static final int __picker_bg_material_item = 2131230726;
  /**
   * No two values here are equal, and each is a compile-time constant, so any of these fields can
   * be used together as case labels in one switch statement without a duplicate-label clash; this
   * one is 2131230727, one above the entry before it.
   */
  public static final int __picker_camera = 2131230727;
  public static final int __picker_checkbox_bg = 2131230728;
  public static final int __picker_checkbox_marked = 2131230729;
  public static final int __picker_checkbox_n = 2131230730;
  public static final int __picker_delete = 2131230731;
  /**
   * Its value 2131230732 comes from its alphabetical place: __picker_delete (2131230731) sorts
   * just before it and __picker_ic_camera_n (2131230733) just after.
   */
  public static final int __picker_ic_broken_image_black_48dp = 2131230732;
  public static final int __picker_ic_camera_n = 2131230733;
  public static final int __picker_ic_camera_p = 2131230734;
  public static final int __picker_ic_delete_black_24dp = 2131230735;
  public static final int __picker_ic_delete_n = 2131230736;
  public static final int __picker_ic_delete_p = 2131230737;
  public static final int __picker_ic_photo_black_48dp = 2131230738;
  public static final int __picker_photo_bg = 2131230739;
  /**
   * First abc_ entry, 2131230740, exactly one above __picker_photo_bg (2131230739), so the change
   * of prefix leaves no gap in the numbering.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
  public static final int abc_action_bar_item_background_material = 2131230741;
  public static final int abc_btn_borderless_material = 2131230742;
  public static final int abc_btn_check_material = 2131230743;
  public static final int abc_btn_check_material_anim = 2131230744;
  /**
   * The _000 and _015 suffixes sort as text, but since both have three digits the text order and
   * the numeric order agree here: 2131230745, then 2131230746.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230745;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230746;
  public static final int abc_btn_colored_material = 2131230747;
  public static final int abc_btn_default_mtrl_shape = 2131230748;
  public static final int abc_btn_radio_material = 2131230749;
  public static final int abc_btn_radio_material_anim = 2131230750;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;
  /**
   * _00001 and _00012 are zero-padded to the same width, so their text order matches their numeric
   * order; the unpadded loading_first_ and spinner_ suffixes further down do not keep that match.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230753;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230754;
  public static final int abc_cab_background_internal_bg = 2131230755;
  public static final int abc_cab_background_top_material = 2131230756;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230757;
  public static final int abc_control_background_material = 2131230758;
  public static final int abc_dialog_material_background = 2131230759;
  public static final int abc_edit_text_material = 2131230760;
  public static final int abc_ic_ab_back_material = 2131230761;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230762;
  public static final int abc_ic_clear_material = 2131230763;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230764;
  public static final int abc_ic_go_search_api_material = 2131230765;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230766;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230767;
  public static final int abc_ic_menu_overflow_material = 2131230768;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230769;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230770;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230771;
  public static final int abc_ic_search_api_material = 2131230772;
  public static final int abc_ic_star_black_16dp = 2131230773;
  public static final int abc_ic_star_black_36dp = 2131230774;
  public static final int abc_ic_star_black_48dp = 2131230775;
  public static final int abc_ic_star_half_black_16dp = 2131230776;
  public static final int abc_ic_star_half_black_36dp = 2131230777;
  public static final int abc_ic_star_half_black_48dp = 2131230778;
  public static final int abc_ic_voice_search_api_material = 2131230779;
  /**
   * In each _dark/_light pair in this table, _dark sorts first and so has the value one lower, as
   * here at 2131230780 against 2131230781 for the light entry below.
   */
  public static final int abc_item_background_holo_dark = 2131230780;
  public static final int abc_item_background_holo_light = 2131230781;
  public static final int abc_list_divider_material = 2131230782;
  public static final int abc_list_divider_mtrl_alpha = 2131230783;
  public static final int abc_list_focused_holo = 2131230784;
  public static final int abc_list_longpressed_holo = 2131230785;
  public static final int abc_list_pressed_holo_dark = 2131230786;
  public static final int abc_list_pressed_holo_light = 2131230787;
  public static final int abc_list_selector_background_transition_holo_dark = 2131230788;
  public static final int abc_list_selector_background_transition_holo_light = 2131230789;
  public static final int abc_list_selector_disabled_holo_dark = 2131230790;
  public static final int abc_list_selector_disabled_holo_light = 2131230791;
  public static final int abc_list_selector_holo_dark = 2131230792;
  public static final int abc_list_selector_holo_light = 2131230793;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230794;
  public static final int abc_popup_background_mtrl_mult = 2131230795;
  public static final int abc_ratingbar_indicator_material = 2131230796;
  public static final int abc_ratingbar_material = 2131230797;
  public static final int abc_ratingbar_small_material = 2131230798;
  /**
   * Sorting runs character by character: abc_scrubber_control_off_mtrl_alpha precedes
   * abc_scrubber_control_to_pressed_mtrl_000 because 'o' sorts before 't', whatever the words
   * mean.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230799;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230800;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230801;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230802;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230803;
  public static final int abc_seekbar_thumb_material = 2131230804;
  public static final int abc_seekbar_tick_mark_material = 2131230805;
  public static final int abc_seekbar_track_material = 2131230806;
  public static final int abc_spinner_mtrl_am_alpha = 2131230807;
  public static final int abc_spinner_textfield_background_material = 2131230808;
  public static final int abc_switch_thumb_material = 2131230809;
  public static final int abc_switch_track_mtrl_alpha = 2131230810;
  public static final int abc_tab_indicator_material = 2131230811;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230812;
  public static final int abc_text_cursor_material = 2131230813;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230814;
  public static final int abc_text_select_handle_left_mtrl_light = 2131230815;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230816;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230817;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230818;
  public static final int abc_text_select_handle_right_mtrl_light = 2131230819;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230820;
  public static final int abc_textfield_default_mtrl_alpha = 2131230821;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230822;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230823;
  public static final int abc_textfield_search_material = 2131230824;
  /**
   * Last abc_ entry, at 2131230825; the next name, arrow, takes 2131230826, so the abc_ group
   * spans 86 consecutive values starting at 2131230740.
   */
  public static final int abc_vector_test = 2131230825;
  /**
   * Short unprefixed names join the same single alphabetical run as the prefixed ones rather than
   * forming a group of their own; arrow lands between abc_vector_test and avd_hide_password.
   */
  public static final int arrow = 2131230826;
  public static final int avd_hide_password = 2131230827;
  public static final int avd_show_password = 2131230828;
  /**
   * The bg_ names are consecutive from 2131230829 to 2131230837; bg_user_group_view_selected
   * directly follows bg_user_group_view because a name sorts right after a shorter name it starts
   * with.
   */
  public static final int bg_dialog_progress = 2131230829;
  public static final int bg_dialog_toast = 2131230830;
  public static final int bg_dialog_update = 2131230831;
  public static final int bg_progress = 2131230832;
  public static final int bg_select = 2131230833;
  public static final int bg_tip_dialog = 2131230834;
  public static final int bg_tree_delete = 2131230835;
  public static final int bg_user_group_view = 2131230836;
  public static final int bg_user_group_view_selected = 2131230837;
  public static final int border_glass_normal = 2131230838;
  public static final int border_glass_pressed = 2131230839;
  public static final int border_glass_record = 2131230840;
  public static final int brvah_sample_footer_loading = 2131230841;
  public static final int brvah_sample_footer_loading_progress = 2131230842;
  /**
   * btn_checkbox_checked_mtrl (2131230843) and btn_checkbox_checked_to_unchecked_mtrl_animation
   * (2131230844) sit together because they share the longer prefix, while the plain unchecked
   * entry only comes two places later.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230843;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230844;
  public static final int btn_checkbox_unchecked_mtrl = 2131230845;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230846;
  public static final int btn_radio_off_mtrl = 2131230847;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230848;
  public static final int btn_radio_on_mtrl = 2131230849;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230850;
  /**
   * Since values step by one across every prefix change, an entry's id equals 2131230726 plus the
   * number of entries above it; calling has 125 entries above it, giving 2131230851.
   */
  public static final int calling = 2131230851;
  public static final int cv_bg_material = 2131230852;
  public static final int default_ptr_flip = 2131230853;
  public static final int default_ptr_rotate = 2131230854;
  public static final int design_bottom_navigation_item_background = 2131230855;
  public static final int design_fab_background = 2131230856;
  public static final int design_ic_visibility = 2131230857;
  public static final int design_ic_visibility_off = 2131230858;
  public static final int design_password_eye = 2131230859;
  public static final int design_snackbar_background = 2131230860;
  /**
   * In each dialog_ triple, _down sorts before _selector and _selector before _up, so the
   * selector's id is one above its _down partner and one below its _up partner, as 2131230861,
   * 2131230862 and 2131230863 show; the layout_white_ triple follows the same pattern.
   */
  public static final int dialog_bottom_down = 2131230861;
  public static final int dialog_bottom_selector = 2131230862;
  public static final int dialog_bottom_up = 2131230863;
  public static final int dialog_top_down = 2131230864;
  public static final int dialog_top_selector = 2131230865;
  public static final int dialog_top_up = 2131230866;
  public static final int dialog_white_down = 2131230867;
  public static final int dialog_white_selector = 2131230868;
  public static final int dialog_white_up = 2131230869;
  /**
   * ejs_progress_bar_states and frm_progress_bar_states share a suffix but sit far apart, at
   * 2131230870 and 2131230960, because only the leading characters decide where a name falls.
   */
  public static final int ejs_progress_bar_states = 2131230870;
  /**
   * The filter_ entries run from 2131230871 to 2131230887 in alphabetical order of their suffixes,
   * kept as written; filter_white sits among them at 2131230883 purely because 'w' sorts before
   * 'x' and 'y'.
   */
  public static final int filter_bailan = 2131230871;
  public static final int filter_biaozhun = 2131230872;
  public static final int filter_chaotuo = 2131230873;
  public static final int filter_chunzhen = 2131230874;
  public static final int filter_fennen = 2131230875;
  public static final int filter_huaijiu = 2131230876;
  public static final int filter_landiao = 2131230877;
  public static final int filter_langman = 2131230878;
  public static final int filter_qingliang = 2131230879;
  public static final int filter_qingxin = 2131230880;
  public static final int filter_rixi = 2131230881;
  public static final int filter_weimei = 2131230882;
  public static final int filter_white = 2131230883;
  public static final int filter_xiangfen = 2131230884;
  public static final int filter_yinghong = 2131230885;
  public static final int filter_yuanqi = 2131230886;
  public static final int filter_yunshang = 2131230887;
  /**
   * The frm_ group spans 2131230888 to 2131230965, 78 consecutive ids. Press and normal forms are
   * placed by spelling, so frm_actionsheet_bg_press (2131230889) directly follows
   * frm_actionsheet_bg, and frm_btn_blue_press_bg (2131230894) directly follows frm_btn_blue_bg.
   */
  public static final int frm_actionsheet_bg = 2131230888;
  public static final int frm_actionsheet_bg_press = 2131230889;
  public static final int frm_actionsheet_click_bg = 2131230890;
  public static final int frm_badge_bg = 2131230891;
  public static final int frm_badge_grey_bg = 2131230892;
  public static final int frm_btn_blue_bg = 2131230893;
  public static final int frm_btn_blue_press_bg = 2131230894;
  public static final int frm_btn_grey_bg = 2131230895;
  public static final int frm_btn_grey_press_bg = 2131230896;
  public static final int frm_card_bg = 2131230897;
  public static final int frm_card_bottom_bg = 2131230898;
  public static final int frm_card_bottom_press_bg = 2131230899;
  public static final int frm_card_top_bg = 2131230900;
  public static final int frm_card_top_press_bg = 2131230901;
  /**
   * The frm_click_ names cluster from 2131230902 to 2131230915 instead of sitting beside the
   * entries they share words with, since the common frm_click_ start decides their place.
   */
  public static final int frm_click_btn_blue_bg = 2131230902;
  public static final int frm_click_btn_grey_bg = 2131230903;
  public static final int frm_click_card_bg = 2131230904;
  public static final int frm_click_cardbottom_bg = 2131230905;
  public static final int frm_click_cardtop_bg = 2131230906;
  public static final int frm_click_checkbox_bg = 2131230907;
  public static final int frm_click_dialog_left_btn_bg = 2131230908;
  public static final int frm_click_dialog_right_btn_bg = 2131230909;
  public static final int frm_click_dialog_single_btn_bg = 2131230910;
  public static final int frm_click_dialog_update_bg = 2131230911;
  public static final int frm_click_item_bg = 2131230912;
  public static final int frm_click_listitem_bg = 2131230913;
  public static final int frm_click_listitem_grey_bg = 2131230914;
  public static final int frm_click_redbtn_bg = 2131230915;
  public static final int frm_dialog_bg = 2131230916;
  public static final int frm_dialog_btn_bg = 2131230917;
  public static final int frm_dialog_btn_press_bg = 2131230918;
  public static final int frm_dialog_left_btn_bg = 2131230919;
  public static final int frm_dialog_left_btn_press_bg = 2131230920;
  public static final int frm_dialog_password_bottom_bg = 2131230921;
  public static final int frm_dialog_password_bottom_bg_press = 2131230922;
  public static final int frm_dialog_password_bottom_click_bg = 2131230923;
  public static final int frm_dialog_password_top_bg = 2131230924;
  public static final int frm_dialog_press_bg = 2131230925;
  public static final int frm_dialog_right_btn_bg = 2131230926;
  public static final int frm_dialog_right_btn_press_bg = 2131230927;
  public static final int frm_dialog_title_bg = 2131230928;
  public static final int frm_dialog_updatebtn_bg = 2131230929;
  public static final int frm_dialog_updatebtn_press_bg = 2131230930;
  public static final int frm_editinfo_bg = 2131230931;
  public static final int frm_edittext_bg = 2131230932;
  public static final int frm_edittext_cursor_color = 2131230933;
  /**
   * frm_epth5_nav_close1_bg sorts before frm_epth5_nav_close_bg because the digit '1' (code 49)
   * comes before the underscore (code 95); the same rule puts close_click1_bg ahead of
   * close_click_bg and more1_bg ahead of more_bg.
   */
  public static final int frm_epth5_nav_close1_bg = 2131230934;
  public static final int frm_epth5_nav_close_bg = 2131230935;
  public static final int frm_epth5_nav_close_click1_bg = 2131230936;
  public static final int frm_epth5_nav_close_click_bg = 2131230937;
  public static final int frm_epth5_nav_close_normal_bg = 2131230938;
  public static final int frm_epth5_nav_more1_bg = 2131230939;
  public static final int frm_epth5_nav_more_bg = 2131230940;
  public static final int frm_epth5_nav_more_click1_bg = 2131230941;
  public static final int frm_epth5_nav_more_click_bg = 2131230942;
  public static final int frm_epth5_nav_more_normal_bg = 2131230943;
  public static final int frm_epth5_nav_right_bg = 2131230944;
  public static final int frm_im_rounded_rectangle_input_bg = 2131230945;
  public static final int frm_keyboard_change = 2131230946;
  public static final int frm_keyboard_done_bg = 2131230947;
  public static final int frm_keyboard_press_bg = 2131230948;
  public static final int frm_left_shadow = 2131230949;
  /**
   * frm_loading, frm_loading_bg and frm_loading_first are 2131230950, 2131230951 and 2131230952;
   * the bare name comes first because it is the start of the other two.
   */
  public static final int frm_loading = 2131230950;
  public static final int frm_loading_bg = 2131230951;
  public static final int frm_loading_first = 2131230952;
  public static final int frm_messag_time_bg = 2131230953;
  public static final int frm_nav_tab_bg = 2131230954;
  public static final int frm_nav_tab_btn_bg = 2131230955;
  public static final int frm_point_blue = 2131230956;
  public static final int frm_point_grey = 2131230957;
  public static final int frm_point_red = 2131230958;
  public static final int frm_popwindow_bg = 2131230959;
  public static final int frm_progress_bar_states = 2131230960;
  public static final int frm_progress_bg = 2131230961;
  public static final int frm_record_icon = 2131230962;
  public static final int frm_searchbar_bg = 2131230963;
  public static final int frm_shoot_progressbar_drawable = 2131230964;
  public static final int frm_toast_bg = 2131230965;
  /**
   * The ic_ group starts here at 2131230966 and ends with ic_write at 2131231007, 42 ids in all.
   */
  public static final int ic_arrow_drop_down_white_24dp = 2131230966;
  public static final int ic_camera = 2131230967;
  /**
   * In each _normal/_select pair of this group, _normal sorts first because 'n' precedes 's', so
   * it is one id below its partner: ic_cancel_normal is 2131230968 and ic_cancel_select is
   * 2131230969.
   */
  public static final int ic_cancel_normal = 2131230968;
  public static final int ic_cancel_select = 2131230969;
  public static final int ic_check_white_18dp = 2131230970;
  public static final int ic_clear_normal = 2131230971;
  public static final int ic_clear_select = 2131230972;
  public static final int ic_close = 2131230973;
  public static final int ic_color_normal = 2131230974;
  public static final int ic_color_select = 2131230975;
  public static final int ic_empty_dracula = 2131230976;
  public static final int ic_empty_zhihu = 2131230977;
  public static final int ic_emtpy_light = 2131230978;
  public static final int ic_gif = 2131230979;
  /**
   * ic_left_clicked_nav precedes ic_left_normal_nav, and the same clicked-before-normal order
   * repeats for the right-side pair at 2131230994 and 2131230995 and again for the img_ navigation
   * names.
   */
  public static final int ic_left_clicked_nav = 2131230980;
  public static final int ic_left_normal_nav = 2131230981;
  public static final int ic_menu_close = 2131230982;
  public static final int ic_mtrl_chip_checked_black = 2131230983;
  public static final int ic_mtrl_chip_checked_circle = 2131230984;
  public static final int ic_mtrl_chip_close_circle = 2131230985;
  public static final int ic_nextline = 2131230986;
  public static final int ic_nextline_select = 2131230987;
  public static final int ic_normal = 2131230988;
  public static final int ic_photo_camera_white_24dp = 2131230989;
  public static final int ic_picture = 2131230990;
  public static final int ic_play_circle_outline_white_48dp = 2131230991;
  public static final int ic_preview_radio_off = 2131230992;
  public static final int ic_preview_radio_on = 2131230993;
  public static final int ic_right_clicked_nav = 2131230994;
  public static final int ic_right_normal_nav = 2131230995;
  public static final int ic_save = 2131230996;
  public static final int ic_search = 2131230997;
  public static final int ic_selected = 2131230998;
  public static final int ic_sign = 2131230999;
  public static final int ic_swipe_normal = 2131231000;
  public static final int ic_swipe_select = 2131231001;
  public static final int ic_talk = 2131231002;
  public static final int ic_tool = 2131231003;
  public static final int ic_weight_normal = 2131231004;
  public static final int ic_weight_select = 2131231005;
  public static final int ic_white = 2131231006;
  public static final int ic_write = 2131231007;
  /**
   * The img_ group runs from 2131231008 to 2131231057, 50 ids, ordered by the letters after img_
   * alone, so img_tif (2131231047) comes directly before img_tiff (2131231048).
   */
  public static final int img_ai = 2131231008;
  public static final int img_avi = 2131231009;
  public static final int img_bmp = 2131231010;
  public static final int img_card_bg = 2131231011;
  public static final int img_css = 2131231012;
  public static final int img_default = 2131231013;
  public static final int img_dll = 2131231014;
  public static final int img_ejscard_loading = 2131231015;
  public static final int img_eml = 2131231016;
  public static final int img_eps = 2131231017;
  public static final int img_exe = 2131231018;
  public static final int img_file = 2131231019;
  public static final int img_fla = 2131231020;
  public static final int img_gif = 2131231021;
  public static final int img_html = 2131231022;
  public static final int img_ico = 2131231023;
  public static final int img_ind = 2131231024;
  public static final int img_jpg = 2131231025;
  public static final int img_jsf = 2131231026;
  public static final int img_left_clicked_nav = 2131231027;
  public static final int img_left_normal_nav = 2131231028;
  public static final int img_mark = 2131231029;
  public static final int img_midi = 2131231030;
  public static final int img_mov = 2131231031;
  public static final int img_mp3 = 2131231032;
  public static final int img_pdf = 2131231033;
  public static final int img_png = 2131231034;
  public static final int img_position = 2131231035;
  public static final int img_position_select = 2131231036;
  public static final int img_ppt = 2131231037;
  public static final int img_proj = 2131231038;
  public static final int img_ps = 2131231039;
  public static final int img_pst = 2131231040;
  public static final int img_pub = 2131231041;
  public static final int img_rar = 2131231042;
  public static final int img_right_clicked_nav = 2131231043;
  public static final int img_right_normal_nav = 2131231044;
  public static final int img_svg = 2131231045;
  public static final int img_swf = 2131231046;
  public static final int img_tif = 2131231047;
  public static final int img_tiff = 2131231048;
  public static final int img_txt = 2131231049;
  public static final int img_url = 2131231050;
  public static final int img_vsd = 2131231051;
  public static final int img_wav = 2131231052;
  public static final int img_wma = 2131231053;
  public static final int img_wmv = 2131231054;
  public static final int img_word = 2131231055;
  public static final int img_xls = 2131231056;
  public static final int img_zip = 2131231057;
  public static final int indicator_arrow = 2131231058;
  public static final int indicator_bg_bottom = 2131231059;
  public static final int indicator_bg_top = 2131231060;
  public static final int layout_white_down = 2131231061;
  public static final int layout_white_selector = 2131231062;
  public static final int layout_white_up = 2131231063;
  /**
   * loading_circle_progress precedes the loading_first_ series because 'c' sorts before 'f'; it is
   * 2131231064, one below loading_first_1.
   */
  public static final int loading_circle_progress = 2131231064;
  /**
   * The loading_first_ series is ordered as text, not as numbers: after loading_first_1
   * (2131231065) come _10, _11 and _12, and only then _2 at 2131231069. An entry therefore cannot
   * be reached by adding its number to the id of loading_first_1; loading_first_1 + 1 is
   * 2131231066, which is loading_first_10.
   */
  public static final int loading_first_1 = 2131231065;
  public static final int loading_first_10 = 2131231066;
  public static final int loading_first_11 = 2131231067;
  public static final int loading_first_12 = 2131231068;
  public static final int loading_first_2 = 2131231069;
  public static final int loading_first_3 = 2131231070;
  public static final int loading_first_4 = 2131231071;
  public static final int loading_first_5 = 2131231072;
  public static final int loading_first_6 = 2131231073;
  public static final int loading_first_7 = 2131231074;
  public static final int loading_first_8 = 2131231075;
  public static final int loading_first_9 = 2131231076;
  public static final int mtrl_snackbar_background = 2131231077;
  public static final int mtrl_tabs_default_indicator = 2131231078;
  public static final int navigation_empty_icon = 2131231079;
  /**
   * The notification_ names, 2131231080 to 2131231090, follow their full text, so
   * notification_bg_low and its variants come before notification_bg_normal because 'l' sorts
   * before 'n'.
   */
  public static final int notification_action_background = 2131231080;
  public static final int notification_bg = 2131231081;
  public static final int notification_bg_low = 2131231082;
  public static final int notification_bg_low_normal = 2131231083;
  public static final int notification_bg_low_pressed = 2131231084;
  public static final int notification_bg_normal = 2131231085;
  public static final int notification_bg_normal_pressed = 2131231086;
  public static final int notification_icon_background = 2131231087;
  public static final int notification_template_icon_bg = 2131231088;
  public static final int notification_template_icon_low_bg = 2131231089;
  public static final int notification_tile_bg = 2131231090;
  public static final int notify_panel_notification_icon_bg = 2131231091;
  /**
   * paint_width and paint_width_bg are 2131231092 and 2131231093; the bare name sorts first, as
   * with the other prefix pairs in this table.
   */
  public static final int paint_width = 2131231092;
  public static final int paint_width_bg = 2131231093;
  public static final int play_seekbar_icon = 2131231094;
  public static final int push = 2131231095;
  /**
   * The qmui_ group spans 2131231096 to 2131231148, 53 ids. Its qmui_s_ names come after every
   * qmui_popup_ name but before qmui_sign_count_view_bg, because the underscore sorts before 'i'.
   */
  public static final int qmui_dialog_bg = 2131231096;
  public static final int qmui_divider = 2131231097;
  public static final int qmui_divider_bottom_bitmap = 2131231098;
  public static final int qmui_divider_top_bitmap = 2131231099;
  public static final int qmui_edittext_bg_border_bottom = 2131231100;
  public static final int qmui_icon_checkbox_checked = 2131231101;
  public static final int qmui_icon_checkbox_normal = 2131231102;
  public static final int qmui_icon_checkmark = 2131231103;
  public static final int qmui_icon_chevron = 2131231104;
  public static final int qmui_icon_notify_done = 2131231105;
  public static final int qmui_icon_notify_error = 2131231106;
  public static final int qmui_icon_notify_info = 2131231107;
  public static final int qmui_icon_switch_checked = 2131231108;
  public static final int qmui_icon_switch_normal = 2131231109;
  public static final int qmui_icon_tip_new = 2131231110;
  public static final int qmui_icon_topbar_back = 2131231111;
  /**
   * A qmui_list_item_bg_ name is followed by its _pressed form only after all longer names sharing
   * its start: ..._border_bottom (2131231112) and ..._border_bottom_pressed (2131231117) have the
   * four _inset entries between them.
   */
  public static final int qmui_list_item_bg_with_border_bottom = 2131231112;
  public static final int qmui_list_item_bg_with_border_bottom_inset = 2131231113;
  public static final int qmui_list_item_bg_with_border_bottom_inset_left = 2131231114;
  public static final int qmui_list_item_bg_with_border_bottom_inset_left_pressed = 2131231115;
  public static final int qmui_list_item_bg_with_border_bottom_inset_pressed = 2131231116;
  public static final int qmui_list_item_bg_with_border_bottom_pressed = 2131231117;
  public static final int qmui_list_item_bg_with_border_top = 2131231118;
  public static final int qmui_list_item_bg_with_border_top_inset = 2131231119;
  public static final int qmui_list_item_bg_with_border_top_inset_left = 2131231120;
  public static final int qmui_list_item_bg_with_border_top_inset_left_pressed = 2131231121;
  public static final int qmui_list_item_bg_with_border_top_inset_pressed = 2131231122;
  public static final int qmui_list_item_bg_with_border_top_pressed = 2131231123;
  public static final int qmui_list_item_bg_with_double_border = 2131231124;
  public static final int qmui_list_item_bg_with_double_border_pressed = 2131231125;
  public static final int qmui_popup_arrow_down = 2131231126;
  public static final int qmui_popup_arrow_up = 2131231127;
  public static final int qmui_popup_bg = 2131231128;
  public static final int qmui_s_checkbox = 2131231129;
  public static final int qmui_s_dialog_check_mark = 2131231130;
  public static final int qmui_s_icon_switch = 2131231131;
  public static final int qmui_s_list_item_bg_with_border_bottom = 2131231132;
  public static final int qmui_s_list_item_bg_with_border_bottom_inset = 2131231133;
  public static final int qmui_s_list_item_bg_with_border_bottom_inset_left = 2131231134;
  public static final int qmui_s_list_item_bg_with_border_double = 2131231135;
  public static final int qmui_s_list_item_bg_with_border_none = 2131231136;
  public static final int qmui_s_list_item_bg_with_border_top = 2131231137;
  public static final int qmui_s_list_item_bg_with_border_top_inset = 2131231138;
  public static final int qmui_s_list_item_bg_with_border_top_inset_left = 2131231139;
  public static final int qmui_s_switch_thumb = 2131231140;
  public static final int qmui_s_switch_track = 2131231141;
  public static final int qmui_sign_count_view_bg = 2131231142;
  /**
   * qmui_switch_thumb (2131231143) and qmui_switch_thumb_checked (2131231144) sit apart from
   * qmui_s_switch_thumb (2131231140), because after qmui_s the underscore of the qmui_s_ names
   * sorts earlier than 'w'.
   */
  public static final int qmui_switch_thumb = 2131231143;
  public static final int qmui_switch_thumb_checked = 2131231144;
  public static final int qmui_switch_track = 2131231145;
  public static final int qmui_switch_track_checked = 2131231146;
  public static final int qmui_tip_dialog_bg = 2131231147;
  public static final int qmui_tips_point = 2131231148;
  /**
   * radio_border, room_multi and rtmproom_create_room_seletor take 2131231149 to 2131231151 in
   * spelling order as written, set by their second letters 'a', 'o' and 't'.
   */
  public static final int radio_border = 2131231149;
  public static final int room_multi = 2131231150;
  public static final int rtmproom_create_room_seletor = 2131231151;
  public static final int seekbar_progress_drawable = 2131231152;
  /**
   * The selector_ group runs from 2131231153 to 2131231195, 43 ids; entries sharing a stem stay
   * adjacent, for example selector_clear and selector_clear_edit at 2131231159 and 2131231160.
   */
  public static final int selector_back_icon = 2131231153;
  public static final int selector_bg_user_group_view = 2131231154;
  public static final int selector_btn_login = 2131231155;
  public static final int selector_cancel = 2131231156;
  public static final int selector_checkbox_grey = 2131231157;
  public static final int selector_checkbox_play = 2131231158;
  public static final int selector_clear = 2131231159;
  public static final int selector_clear_edit = 2131231160;
  public static final int selector_color = 2131231161;
  public static final int selector_edit_text = 2131231162;
  public static final int selector_eye = 2131231163;
  public static final int selector_left = 2131231164;
  /**
   * selector_multi_screen_select_1, _16, _4 and _9 take 2131231165 to 2131231168 in that text
   * order, so selecting one by its number has to name the field rather than compute its id from
   * _1.
   */
  public static final int selector_multi_screen_select_1 = 2131231165;
  public static final int selector_multi_screen_select_16 = 2131231166;
  public static final int selector_multi_screen_select_4 = 2131231167;
  public static final int selector_multi_screen_select_9 = 2131231168;
  public static final int selector_next = 2131231169;
  public static final int selector_node_checkbox = 2131231170;
  /**
   * All selector_play_land_ names come before the selector_play_portrait_ names ('l' before 'p'),
   * and both sets come before selector_playback_portrait_, since the underscore after
   * selector_play sorts before the 'b' of playback.
   */
  public static final int selector_play_land_audio = 2131231171;
  public static final int selector_play_land_call = 2131231172;
  public static final int selector_play_land_collect = 2131231173;
  public static final int selector_play_land_playback = 2131231174;
  public static final int selector_play_land_playback_cloud = 2131231175;
  public static final int selector_play_land_ptz = 2131231176;
  public static final int selector_play_land_record = 2131231177;
  public static final int selector_play_land_snap = 2131231178;
  public static final int selector_play_portrait_audio = 2131231179;
  public static final int selector_play_portrait_call = 2131231180;
  public static final int selector_play_portrait_playback_cloud = 2131231181;
  public static final int selector_play_portrait_playback_local = 2131231182;
  public static final int selector_play_portrait_ptz = 2131231183;
  public static final int selector_play_portrait_record = 2131231184;
  public static final int selector_play_portrait_settings = 2131231185;
  public static final int selector_play_portrait_share = 2131231186;
  public static final int selector_play_portrait_snap = 2131231187;
  public static final int selector_play_portrait_view = 2131231188;
  public static final int selector_playback_portrait_collect = 2131231189;
  public static final int selector_playback_portrait_record = 2131231190;
  public static final int selector_right = 2131231191;
  public static final int selector_right_arrow = 2131231192;
  public static final int selector_swipe = 2131231193;
  public static final int selector_type = 2131231194;
  public static final int selector_width = 2131231195;
  /**
   * The shape_ entries run from 2131231196 to 2131231208; shape_bg_corner_accent_pressed directly
   * follows shape_bg_corner_accent and precedes shape_bg_corner_grey.
   */
  public static final int shape_bg_corner_accent = 2131231196;
  public static final int shape_bg_corner_accent_pressed = 2131231197;
  public static final int shape_bg_corner_grey = 2131231198;
  public static final int shape_bg_progress_bar = 2131231199;
  public static final int shape_bg_stroke_accent = 2131231200;
  public static final int shape_edit_text_error = 2131231201;
  public static final int shape_edit_text_focused = 2131231202;
  public static final int shape_edit_text_normal = 2131231203;
  public static final int shape_page = 2131231204;
  public static final int shape_record = 2131231205;
  public static final int shape_round_corner_trtc = 2131231206;
  public static final int shape_save_view_edit = 2131231207;
  public static final int shape_version_new = 2131231208;
  /**
   * spinner_0 to spinner_11 show the same text ordering as loading_first_: spinner_0 is
   * 2131231209, and spinner_0 + 2 is 2131231211, which is spinner_10, while spinner_2 is
   * 2131231213.
   */
  public static final int spinner_0 = 2131231209;
  public static final int spinner_1 = 2131231210;
  public static final int spinner_10 = 2131231211;
  public static final int spinner_11 = 2131231212;
  public static final int spinner_2 = 2131231213;
  public static final int spinner_3 = 2131231214;
  public static final int spinner_4 = 2131231215;
  public static final int spinner_5 = 2131231216;
  public static final int spinner_6 = 2131231217;
  public static final int spinner_7 = 2131231218;
  public static final int spinner_8 = 2131231219;
  public static final int spinner_9 = 2131231220;
  /**
   * stat_sys_third_app_notify follows spinner_9 (2131231220) because 'st' sorts after 'sp'.
   */
  public static final int stat_sys_third_app_notify = 2131231221;
  public static final int tooltip_frame_dark = 2131231222;
  public static final int tooltip_frame_light = 2131231223;
  /**
   * trtc_linkmic_loading comes first at 2131231224, then the numbered names 1 to 3; with only
   * single digits, adding 1, 2 or 3 to the bare name's id does reach loading1, loading2 and
   * loading3.
   */
  public static final int trtc_linkmic_loading = 2131231224;
  public static final int trtc_linkmic_loading1 = 2131231225;
  public static final int trtc_linkmic_loading2 = 2131231226;
  public static final int trtc_linkmic_loading3 = 2131231227;
  /**
   * The upsdk_ names take 2131231228 to 2131231233; upsdk_cancel_bg, upsdk_cancel_normal and
   * upsdk_cancel_pressed_bg are consecutive since 'b', 'n' and 'p' sort in that order.
   */
  public static final int upsdk_btn_emphasis_normal_layer = 2131231228;
  public static final int upsdk_cancel_bg = 2131231229;
  public static final int upsdk_cancel_normal = 2131231230;
  public static final int upsdk_cancel_pressed_bg = 2131231231;
  public static final int upsdk_third_download_bg = 2131231232;
  public static final int upsdk_update_all_button = 2131231233;
  public static final int utils_toast_bg = 2131231234;
  /**
   * view_over_limit_border, at 2131231235, is the only name starting with 'v' and separates the
   * utils_ entry from the wpl_ group.
   */
  public static final int view_over_limit_border = 2131231235;
  /**
   * The wpl_ group closes the table: the wpl_point_ names (2131231236 to 2131231238) come before
   * wpl_round_ and wpl_triangle_, and in each set the blue form precedes lightblue because 'b'
   * sorts before 'l'.
   */
  public static final int wpl_point_blue = 2131231236;
  public static final int wpl_point_lightblue = 2131231237;
  public static final int wpl_point_red = 2131231238;
  public static final int wpl_round_blue_bg = 2131231239;
  public static final int wpl_round_lightblue_bg = 2131231240;
  public static final int wpl_triangle_blue = 2131231241;
  /**
   * Highest value, 2131231242. It is 16252405 below Integer.MAX_VALUE (2147483647), so an int
   * holding any of these ids can take small offsets without overflow, and none of the 517 values
   * is 0, so a 0 in an int field never matches one of them.
   */
  public static final int wpl_triangle_lightblue = 2131231242;
}
