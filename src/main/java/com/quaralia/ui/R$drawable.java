/*
 * Holds named int constants that identify drawable resources, so other code can refer to an image
 * or background by field name instead of by raw number. Each field is public static final with a
 * literal value, and the class has no state or behavior beyond these fields. Within this file the
 * values rise in the same order in which the field names sort as text, so name order and number
 * order match. Because every field is a compile-time constant, javac copies its value into each
 * class that reads it, so a changed value reaches those callers only after they are recompiled.
 */
package com.quaralia.ui;

/**
 * The class is final and its constructor is private, so it can be neither subclassed nor
 * instantiated from outside. Fields are read statically, for example R$drawable.frm_loading, which
 * yields 2131230950.
 */
public final class R$drawable {
    /**
     * The fields that start with two underscores form an unbroken run of 14 values, 2131230726
     * through 2131230739. The underscore sorts before every lowercase letter, which is why this
     * group comes first and holds the lowest numbers in the file.
     */
    public static final int __picker_bg_material_item = 2131230726;
    public static final int __picker_camera = 2131230727;
    public static final int __picker_checkbox_bg = 2131230728;
    public static final int __picker_checkbox_marked = 2131230729;
    public static final int __picker_checkbox_n = 2131230730;
    public static final int __picker_delete = 2131230731;
    public static final int __picker_ic_broken_image_black_48dp = 2131230732;
    /**
     * The _n and _p variants here, and the delete pair further down, are separate constants one
     * apart. The variant is not encoded in the value, so code that shows the _p look must name the
     * _p field itself.
     */
    public static final int __picker_ic_camera_n = 2131230733;
    public static final int __picker_ic_camera_p = 2131230734;
    public static final int __picker_ic_delete_black_24dp = 2131230735;
    public static final int __picker_ic_delete_n = 2131230736;
    public static final int __picker_ic_delete_p = 2131230737;
    public static final int __picker_ic_photo_black_48dp = 2131230738;
    public static final int __picker_photo_bg = 2131230739;
    /**
     * The abc_ group starts right after the picker run, at 2131230740, but it is not contiguous.
     * abc_btn_check_material is 2131230743 while the next field is 2131230745, so adding 1 to an
     * ID does not always land on a field.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
    public static final int abc_action_bar_item_background_material = 2131230741;
    public static final int abc_btn_borderless_material = 2131230742;
    public static final int abc_btn_check_material = 2131230743;
    /**
     * The numeric suffixes sort as text, and the IDs follow that order. _000 is 2131230745 and
     * _015 is 2131230746; likewise the switch fields _00001 and _00012 below are 2131230753 and
     * 2131230754.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230745;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230746;
    public static final int abc_btn_colored_material = 2131230747;
    public static final int abc_btn_default_mtrl_shape = 2131230748;
    public static final int abc_btn_radio_material = 2131230749;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;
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
    /**
     * The three full-star sizes take 2131230773 to 2131230775, then the half variants take
     * 2131230776 to 2131230778. The order comes from name sorting, not from size, so one size's ID
     * cannot be derived from another's.
     */
    public static final int abc_ic_star_black_16dp = 2131230773;
    public static final int abc_ic_star_black_36dp = 2131230774;
    public static final int abc_ic_star_black_48dp = 2131230775;
    public static final int abc_ic_star_half_black_16dp = 2131230776;
    public static final int abc_ic_star_half_black_36dp = 2131230777;
    public static final int abc_ic_star_half_black_48dp = 2131230778;
    public static final int abc_ic_voice_search_api_material = 2131230779;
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
    /**
     * Each handle position has a dark and a light constant, and dark always sits one below light
     * because dark sorts first. Left is 2131230814 and 2131230815, middle is 2131230816 and
     * 2131230817, and right is 2131230818 and 2131230819.
     */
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
    public static final int abc_vector_test = 2131230825;
    /**
     * The hide and show variants are distinct constants, 2131230827 and 2131230828, so toggling
     * between them means picking one field or the other.
     */
    public static final int avd_hide_password = 2131230827;
    public static final int avd_show_password = 2131230828;
    public static final int default_ptr_flip = 2131230853;
    public static final int default_ptr_rotate = 2131230854;
    /**
     * The six design_ fields form the unbroken run 2131230855 to 2131230860.
     */
    public static final int design_bottom_navigation_item_background = 2131230855;
    public static final int design_fab_background = 2131230856;
    public static final int design_ic_visibility = 2131230857;
    public static final int design_ic_visibility_off = 2131230858;
    public static final int design_password_eye = 2131230859;
    public static final int design_snackbar_background = 2131230860;
    /**
     * The frm_ fields form an unbroken run of 78 values, 2131230888 through 2131230965, so
     * frm_actionsheet_bg + 77 equals frm_toast_bg. That arithmetic holds only while no frm_ field
     * is added or removed, so name the field rather than adding an offset.
     */
    public static final int frm_actionsheet_bg = 2131230888;
    public static final int frm_actionsheet_bg_press = 2131230889;
    public static final int frm_actionsheet_click_bg = 2131230890;
    public static final int frm_badge_bg = 2131230891;
    public static final int frm_badge_grey_bg = 2131230892;
    /**
     * Plain and press variants are separate IDs: frm_btn_blue_bg is 2131230893 and
     * frm_btn_blue_press_bg is 2131230894. The frm_click_ fields below are different IDs again, so
     * changing a background means choosing among distinct constants.
     */
    public static final int frm_btn_blue_bg = 2131230893;
    public static final int frm_btn_blue_press_bg = 2131230894;
    public static final int frm_btn_grey_bg = 2131230895;
    public static final int frm_btn_grey_press_bg = 2131230896;
    public static final int frm_card_bg = 2131230897;
    public static final int frm_card_bottom_bg = 2131230898;
    public static final int frm_card_bottom_press_bg = 2131230899;
    public static final int frm_card_top_bg = 2131230900;
    public static final int frm_card_top_press_bg = 2131230901;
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
     * close1_bg sorts before close_bg because the digit 1 precedes the underscore in character
     * order, which gives 2131230934 and 2131230935. The more1 and more pair at 2131230939 and
     * 2131230940 follows the same rule.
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
    public static final int frm_loading = 2131230950;
    public static final int frm_loading_bg = 2131230951;
    /**
     * frm_loading_first, at 2131230952, is a single constant. It is not part of the loading_first_
     * series further down, which starts at 2131231065.
     */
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
     * The ic_ fields are not contiguous: their values run 2131230966, 2131230970, 2131230976 and
     * onward with uneven steps, so they cannot be walked by index.
     */
    public static final int ic_arrow_drop_down_white_24dp = 2131230966;
    public static final int ic_check_white_18dp = 2131230970;
    public static final int ic_empty_dracula = 2131230976;
    public static final int ic_empty_zhihu = 2131230977;
    public static final int ic_emtpy_light = 2131230978;
    /**
     * ic_gif (2131230979) and img_gif (2131231021) are different constants, so code that means one
     * must not use the other.
     */
    public static final int ic_gif = 2131230979;
    public static final int ic_mtrl_chip_checked_black = 2131230983;
    public static final int ic_mtrl_chip_checked_circle = 2131230984;
    public static final int ic_mtrl_chip_close_circle = 2131230985;
    public static final int ic_photo_camera_white_24dp = 2131230989;
    public static final int ic_play_circle_outline_white_48dp = 2131230991;
    public static final int ic_preview_radio_off = 2131230992;
    public static final int ic_preview_radio_on = 2131230993;
    /**
     * 43 img_ fields span 2131231008 to 2131231057, a range of 50 numbers. The range also holds
     * img_card_bg (2131231011) and img_ejscard_loading (2131231015), so a test such as id >=
     * img_ai && id <= img_zip accepts more than the extension-named fields and does not prove an
     * ID is one of them.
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
    public static final int img_midi = 2131231030;
    public static final int img_mov = 2131231031;
    public static final int img_mp3 = 2131231032;
    public static final int img_pdf = 2131231033;
    public static final int img_png = 2131231034;
    public static final int img_ppt = 2131231037;
    public static final int img_proj = 2131231038;
    public static final int img_ps = 2131231039;
    public static final int img_pst = 2131231040;
    public static final int img_pub = 2131231041;
    public static final int img_rar = 2131231042;
    public static final int img_svg = 2131231045;
    public static final int img_swf = 2131231046;
    /**
     * img_tif and img_tiff are separate constants, 2131231047 and 2131231048, so a mapping from
     * extension to field needs an entry for each spelling.
     */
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
    /**
     * The three indicator_ fields take the consecutive values 2131231058 to 2131231060, with the
     * arrow first by name order.
     */
    public static final int indicator_arrow = 2131231058;
    public static final int indicator_bg_bottom = 2131231059;
    public static final int indicator_bg_top = 2131231060;
    /**
     * The twelve loading_first_ fields form the unbroken run 2131231065 to 2131231076, but in text
     * order: _1, _10, _11, _12, then _2 to _9. So loading_first_1 + 1 is loading_first_10
     * (2131231066), not loading_first_2, and frame n cannot be found as a base ID plus n.
     */
    public static final int loading_first_1 = 2131231065;
    public static final int loading_first_10 = 2131231066;
    public static final int loading_first_11 = 2131231067;
    public static final int loading_first_12 = 2131231068;
    /**
     * loading_first_2 sits four above loading_first_1, at 2131231069. The digits 3 to 9 then
     * follow one apart, up to 2131231076.
     */
    public static final int loading_first_2 = 2131231069;
    public static final int loading_first_3 = 2131231070;
    public static final int loading_first_4 = 2131231071;
    public static final int loading_first_5 = 2131231072;
    public static final int loading_first_6 = 2131231073;
    public static final int loading_first_7 = 2131231074;
    public static final int loading_first_8 = 2131231075;
    public static final int loading_first_9 = 2131231076;
    /**
     * mtrl_snackbar_background, mtrl_tabs_default_indicator and navigation_empty_icon follow
     * directly after the loading frames, taking 2131231077 to 2131231079.
     */
    public static final int mtrl_snackbar_background = 2131231077;
    public static final int mtrl_tabs_default_indicator = 2131231078;
    public static final int navigation_empty_icon = 2131231079;
    /**
     * The notification_ fields and notify_panel_notification_icon_bg form one unbroken run of 12
     * values, 2131231080 to 2131231091. notify sorts after notification because i precedes y.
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
     * The qmui_ fields form an unbroken run of 53 values, 2131231096 through 2131231148.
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
     * Each border variant has plain and _pressed forms with separate IDs, and sorting interleaves
     * them. The bottom group runs bottom, bottom_inset, bottom_inset_left,
     * bottom_inset_left_pressed, bottom_inset_pressed, bottom_pressed, taking 2131231112 to
     * 2131231117. So bottom_pressed is the plain bottom ID plus 5, while inset_left_pressed is its
     * plain ID plus 1.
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
    /**
     * The qmui_s_ fields sort after qmui_popup_ and before qmui_sign_ because the underscore
     * precedes i. That places qmui_s_switch_track at 2131231141, just below
     * qmui_sign_count_view_bg at 2131231142.
     */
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
     * qmui_switch_thumb (2131231143) and qmui_s_switch_thumb (2131231140) are different constants
     * despite the similar names.
     */
    public static final int qmui_switch_thumb = 2131231143;
    public static final int qmui_switch_thumb_checked = 2131231144;
    public static final int qmui_switch_track = 2131231145;
    public static final int qmui_switch_track_checked = 2131231146;
    public static final int qmui_tip_dialog_bg = 2131231147;
    public static final int qmui_tips_point = 2131231148;
    /**
     * The twelve spinner_ fields run from 2131231209 to 2131231220 in text order 0, 1, 10, 11,
     * then 2 to 9. So spinner_0 + 2 is spinner_10 (2131231211), not spinner_2 (2131231213).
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
     * The dark and light variants are separate constants one apart, 2131231222 and 2131231223, and
     * they hold the highest values in the file.
     */
    public static final int tooltip_frame_dark = 2131231222;
    public static final int tooltip_frame_light = 2131231223;

    /**
     * The constructor is empty and private, so the fields are reached only through the class name.
     */
    private R$drawable() {
    }
}
