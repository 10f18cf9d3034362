/*
 * Holds integer identifiers for drawable resources as public static final int constants, one per
 * resource name, so other code can write a checked name such as R$drawable.img_pdf wherever an int
 * drawable id is expected instead of a raw number. There are no methods and no mutable state:
 * every field is a compile-time constant, so the Java compiler copies its value into each class
 * that reads it rather than reading this class at run time. Every value shares the high bits
 * 0x7f08 and differs only in its low 16 bits. Those low bits rise strictly as the field names go
 * down in plain character order, so no two fields share a value. Changing a value here only
 * reaches callers that are recompiled against the new number.
 */
package com.quaralia.contact;

/**
 * Declared final with only static constants, so nothing can extend it and there is nothing per
 * instance to hold; callers only ever read fields by class name.
 */
public final class R$drawable {
	/**
	 * The sole constructor is private, so code outside this class cannot instantiate it; combined
	 * with final, the class serves purely as a namespace for the ids below.
	 */
	private R$drawable() {}

	/**
	 * Names that begin with underscores come first because '_' (0x5F) sorts before any lowercase
	 * letter (0x61 and up), so the __picker_ run takes the smallest low halves, 0x0006 through
	 * 0x0013.
	 */
	public static final int __picker_bg_material_item=0x7f080006;
	public static final int __picker_camera=0x7f080007;
	public static final int __picker_checkbox_bg=0x7f080008;
	public static final int __picker_checkbox_marked=0x7f080009;
	public static final int __picker_checkbox_n=0x7f08000a;
	public static final int __picker_delete=0x7f08000b;
	/**
	 * Suffixes such as _black_48dp are just part of the name and carry no meaning in this class;
	 * each constant is an opaque int that must be passed on unchanged.
	 */
	public static final int __picker_ic_broken_image_black_48dp=0x7f08000c;
	public static final int __picker_ic_camera_n=0x7f08000d;
	public static final int __picker_ic_camera_p=0x7f08000e;
	public static final int __picker_ic_delete_black_24dp=0x7f08000f;
	public static final int __picker_ic_delete_n=0x7f080010;
	public static final int __picker_ic_delete_p=0x7f080011;
	public static final int __picker_ic_photo_black_48dp=0x7f080012;
	public static final int __picker_photo_bg=0x7f080013;
	/**
	 * The abc_ run starts at 0x7f080014, one past the last __picker_ value, and continues up to
	 * 0x7f080069 at abc_vector_test, making it the longest single-prefix run in the class.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha=0x7f080014;
	public static final int abc_action_bar_item_background_material=0x7f080015;
	public static final int abc_btn_borderless_material=0x7f080016;
	public static final int abc_btn_check_material=0x7f080017;
	/**
	 * Numeric-looking suffixes sort as text, not as numbers; here _000 and _015 have the same
	 * width, so character order and numeric order agree (0x7f080019 then 0x7f08001a).
	 */
	public static final int abc_btn_check_to_on_mtrl_000=0x7f080019;
	public static final int abc_btn_check_to_on_mtrl_015=0x7f08001a;
	public static final int abc_btn_colored_material=0x7f08001b;
	public static final int abc_btn_default_mtrl_shape=0x7f08001c;
	public static final int abc_btn_radio_material=0x7f08001d;
	public static final int abc_btn_radio_to_on_mtrl_000=0x7f08001f;
	public static final int abc_btn_radio_to_on_mtrl_015=0x7f080020;
	/**
	 * Same rule with five-digit suffixes: _00001 gets 0x7f080021 and _00012 gets 0x7f080022, and
	 * equal-width zero padding keeps the text order matching the numeric order.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080021;
	public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080022;
	public static final int abc_cab_background_internal_bg=0x7f080023;
	public static final int abc_cab_background_top_material=0x7f080024;
	public static final int abc_cab_background_top_mtrl_alpha=0x7f080025;
	public static final int abc_control_background_material=0x7f080026;
	public static final int abc_dialog_material_background=0x7f080027;
	public static final int abc_edit_text_material=0x7f080028;
	public static final int abc_ic_ab_back_material=0x7f080029;
	public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08002a;
	public static final int abc_ic_clear_material=0x7f08002b;
	public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08002c;
	public static final int abc_ic_go_search_api_material=0x7f08002d;
	public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08002e;
	public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08002f;
	public static final int abc_ic_menu_overflow_material=0x7f080030;
	public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080031;
	public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080032;
	public static final int abc_ic_menu_share_mtrl_alpha=0x7f080033;
	public static final int abc_ic_search_api_material=0x7f080034;
	/**
	 * The _16dp, _36dp and _48dp variants are separate constants (0x35, 0x36, 0x37 in the low
	 * byte); a caller wanting another size must name that field, since nothing here maps one to
	 * another.
	 */
	public static final int abc_ic_star_black_16dp=0x7f080035;
	public static final int abc_ic_star_black_36dp=0x7f080036;
	public static final int abc_ic_star_black_48dp=0x7f080037;
	public static final int abc_ic_star_half_black_16dp=0x7f080038;
	public static final int abc_ic_star_half_black_36dp=0x7f080039;
	public static final int abc_ic_star_half_black_48dp=0x7f08003a;
	public static final int abc_ic_voice_search_api_material=0x7f08003b;
	public static final int abc_item_background_holo_dark=0x7f08003c;
	public static final int abc_item_background_holo_light=0x7f08003d;
	public static final int abc_list_divider_material=0x7f08003e;
	public static final int abc_list_divider_mtrl_alpha=0x7f08003f;
	public static final int abc_list_focused_holo=0x7f080040;
	public static final int abc_list_longpressed_holo=0x7f080041;
	public static final int abc_list_pressed_holo_dark=0x7f080042;
	public static final int abc_list_pressed_holo_light=0x7f080043;
	/**
	 * Long names are compared character by character until they differ, so
	 * ..._transition_holo_dark (0x44) precedes ..._transition_holo_light (0x45) because 'd' sorts
	 * before 'l'.
	 */
	public static final int abc_list_selector_background_transition_holo_dark=0x7f080044;
	public static final int abc_list_selector_background_transition_holo_light=0x7f080045;
	public static final int abc_list_selector_disabled_holo_dark=0x7f080046;
	public static final int abc_list_selector_disabled_holo_light=0x7f080047;
	public static final int abc_list_selector_holo_dark=0x7f080048;
	public static final int abc_list_selector_holo_light=0x7f080049;
	public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08004a;
	public static final int abc_popup_background_mtrl_mult=0x7f08004b;
	public static final int abc_ratingbar_indicator_material=0x7f08004c;
	public static final int abc_ratingbar_material=0x7f08004d;
	public static final int abc_ratingbar_small_material=0x7f08004e;
	public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08004f;
	public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080050;
	public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080051;
	public static final int abc_scrubber_primary_mtrl_alpha=0x7f080052;
	public static final int abc_scrubber_track_mtrl_alpha=0x7f080053;
	public static final int abc_seekbar_thumb_material=0x7f080054;
	public static final int abc_seekbar_tick_mark_material=0x7f080055;
	public static final int abc_seekbar_track_material=0x7f080056;
	public static final int abc_spinner_mtrl_am_alpha=0x7f080057;
	public static final int abc_spinner_textfield_background_material=0x7f080058;
	public static final int abc_switch_thumb_material=0x7f080059;
	public static final int abc_switch_track_mtrl_alpha=0x7f08005a;
	public static final int abc_tab_indicator_material=0x7f08005b;
	public static final int abc_tab_indicator_mtrl_alpha=0x7f08005c;
	public static final int abc_text_cursor_material=0x7f08005d;
	/**
	 * The left, middle and right handle ids alternate dark and light in pairs, 0x5e through 0x63,
	 * again purely from character order of the names.
	 */
	public static final int abc_text_select_handle_left_mtrl_dark=0x7f08005e;
	public static final int abc_text_select_handle_left_mtrl_light=0x7f08005f;
	public static final int abc_text_select_handle_middle_mtrl_dark=0x7f080060;
	public static final int abc_text_select_handle_middle_mtrl_light=0x7f080061;
	public static final int abc_text_select_handle_right_mtrl_dark=0x7f080062;
	public static final int abc_text_select_handle_right_mtrl_light=0x7f080063;
	public static final int abc_textfield_activated_mtrl_alpha=0x7f080064;
	public static final int abc_textfield_default_mtrl_alpha=0x7f080065;
	public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080066;
	public static final int abc_textfield_search_default_mtrl_alpha=0x7f080067;
	public static final int abc_textfield_search_material=0x7f080068;
	public static final int abc_vector_test=0x7f080069;
	/**
	 * The avd_ fields follow the abc_ run because 'v' sorts after 'b' in the second character.
	 */
	public static final int avd_hide_password=0x7f08006b;
	public static final int avd_show_password=0x7f08006c;
	/**
	 * default_ptr_flip and default_ptr_rotate are adjacent at 0x85 and 0x86; the step up from 0x6c
	 * shows that the low half only has to increase, not stay contiguous, between fields.
	 */
	public static final int default_ptr_flip=0x7f080085;
	public static final int default_ptr_rotate=0x7f080086;
	/**
	 * The design_ run, 0x87 through 0x8c, sorts after default_ because 's' follows 'f' in the
	 * third character.
	 */
	public static final int design_bottom_navigation_item_background=0x7f080087;
	public static final int design_fab_background=0x7f080088;
	public static final int design_ic_visibility=0x7f080089;
	public static final int design_ic_visibility_off=0x7f08008a;
	public static final int design_password_eye=0x7f08008b;
	public static final int design_snackbar_background=0x7f08008c;
	/**
	 * The frm_ run spans 0x7f0800a8 through 0x7f0800f5; within it, a name that is a prefix of
	 * another always comes first, so frm_actionsheet_bg (0xa8) precedes frm_actionsheet_bg_press
	 * (0xa9).
	 */
	public static final int frm_actionsheet_bg=0x7f0800a8;
	public static final int frm_actionsheet_bg_press=0x7f0800a9;
	public static final int frm_actionsheet_click_bg=0x7f0800aa;
	public static final int frm_badge_bg=0x7f0800ab;
	public static final int frm_badge_grey_bg=0x7f0800ac;
	public static final int frm_btn_blue_bg=0x7f0800ad;
	public static final int frm_btn_blue_press_bg=0x7f0800ae;
	public static final int frm_btn_grey_bg=0x7f0800af;
	public static final int frm_btn_grey_press_bg=0x7f0800b0;
	public static final int frm_card_bg=0x7f0800b1;
	public static final int frm_card_bottom_bg=0x7f0800b2;
	public static final int frm_card_bottom_press_bg=0x7f0800b3;
	public static final int frm_card_top_bg=0x7f0800b4;
	public static final int frm_card_top_press_bg=0x7f0800b5;
	/**
	 * The frm_click_ names sort after frm_card_ because 'l' follows 'a' in the second letter after
	 * frm_c, giving them 0xb6 onward.
	 */
	public static final int frm_click_btn_blue_bg=0x7f0800b6;
	public static final int frm_click_btn_grey_bg=0x7f0800b7;
	public static final int frm_click_card_bg=0x7f0800b8;
	public static final int frm_click_cardbottom_bg=0x7f0800b9;
	public static final int frm_click_cardtop_bg=0x7f0800ba;
	public static final int frm_click_checkbox_bg=0x7f0800bb;
	public static final int frm_click_dialog_left_btn_bg=0x7f0800bc;
	public static final int frm_click_dialog_right_btn_bg=0x7f0800bd;
	public static final int frm_click_dialog_single_btn_bg=0x7f0800be;
	public static final int frm_click_dialog_update_bg=0x7f0800bf;
	public static final int frm_click_item_bg=0x7f0800c0;
	public static final int frm_click_listitem_bg=0x7f0800c1;
	public static final int frm_click_listitem_grey_bg=0x7f0800c2;
	public static final int frm_click_redbtn_bg=0x7f0800c3;
	public static final int frm_dialog_bg=0x7f0800c4;
	public static final int frm_dialog_btn_bg=0x7f0800c5;
	public static final int frm_dialog_btn_press_bg=0x7f0800c6;
	/**
	 * Left, right and single dialog button ids are distinct constants; the values encode nothing
	 * about position, so swapping two names in calling code still compiles and silently picks the
	 * other drawable.
	 */
	public static final int frm_dialog_left_btn_bg=0x7f0800c7;
	public static final int frm_dialog_left_btn_press_bg=0x7f0800c8;
	public static final int frm_dialog_password_bottom_bg=0x7f0800c9;
	public static final int frm_dialog_password_bottom_bg_press=0x7f0800ca;
	public static final int frm_dialog_password_bottom_click_bg=0x7f0800cb;
	public static final int frm_dialog_password_top_bg=0x7f0800cc;
	public static final int frm_dialog_press_bg=0x7f0800cd;
	public static final int frm_dialog_right_btn_bg=0x7f0800ce;
	public static final int frm_dialog_right_btn_press_bg=0x7f0800cf;
	public static final int frm_dialog_title_bg=0x7f0800d0;
	public static final int frm_dialog_updatebtn_bg=0x7f0800d1;
	public static final int frm_dialog_updatebtn_press_bg=0x7f0800d2;
	public static final int frm_editinfo_bg=0x7f0800d3;
	public static final int frm_edittext_bg=0x7f0800d4;
	public static final int frm_edittext_cursor_color=0x7f0800d5;
	/**
	 * Digits sort before the underscore, so frm_epth5_nav_close1_bg (0xd6) comes before
	 * frm_epth5_nav_close_bg (0xd7): '1' is 0x31 while '_' is 0x5F.
	 */
	public static final int frm_epth5_nav_close1_bg=0x7f0800d6;
	public static final int frm_epth5_nav_close_bg=0x7f0800d7;
	public static final int frm_epth5_nav_close_click1_bg=0x7f0800d8;
	public static final int frm_epth5_nav_close_click_bg=0x7f0800d9;
	public static final int frm_epth5_nav_close_normal_bg=0x7f0800da;
	public static final int frm_epth5_nav_more1_bg=0x7f0800db;
	public static final int frm_epth5_nav_more_bg=0x7f0800dc;
	/**
	 * The same digit-before-underscore rule orders frm_epth5_nav_more_click1_bg (0xdd) ahead of
	 * frm_epth5_nav_more_click_bg (0xde).
	 */
	public static final int frm_epth5_nav_more_click1_bg=0x7f0800dd;
	public static final int frm_epth5_nav_more_click_bg=0x7f0800de;
	public static final int frm_epth5_nav_more_normal_bg=0x7f0800df;
	public static final int frm_epth5_nav_right_bg=0x7f0800e0;
	public static final int frm_im_rounded_rectangle_input_bg=0x7f0800e1;
	public static final int frm_keyboard_change=0x7f0800e2;
	public static final int frm_keyboard_done_bg=0x7f0800e3;
	public static final int frm_keyboard_press_bg=0x7f0800e4;
	public static final int frm_left_shadow=0x7f0800e5;
	/**
	 * frm_loading (0xe6), frm_loading_bg (0xe7) and frm_loading_first (0xe8) show prefix-first
	 * ordering followed by letter order after the shared underscore.
	 */
	public static final int frm_loading=0x7f0800e6;
	public static final int frm_loading_bg=0x7f0800e7;
	public static final int frm_loading_first=0x7f0800e8;
	public static final int frm_messag_time_bg=0x7f0800e9;
	public static final int frm_nav_tab_bg=0x7f0800ea;
	public static final int frm_nav_tab_btn_bg=0x7f0800eb;
	public static final int frm_point_blue=0x7f0800ec;
	public static final int frm_point_grey=0x7f0800ed;
	public static final int frm_point_red=0x7f0800ee;
	/**
	 * The step from frm_point_red at 0xee to frm_progress_bar_states at 0xf0 again shows that only
	 * increasing order, not contiguity, can be relied on between neighbouring fields.
	 */
	public static final int frm_progress_bar_states=0x7f0800f0;
	public static final int frm_progress_bg=0x7f0800f1;
	public static final int frm_record_icon=0x7f0800f2;
	public static final int frm_searchbar_bg=0x7f0800f3;
	public static final int frm_shoot_progressbar_drawable=0x7f0800f4;
	public static final int frm_toast_bg=0x7f0800f5;
	/**
	 * The ic_ run begins at 0x7f0800f6 and ends at ic_preview_radio_on, 0x7f080111.
	 */
	public static final int ic_arrow_drop_down_white_24dp=0x7f0800f6;
	public static final int ic_check_white_18dp=0x7f0800fa;
	public static final int ic_empty_dracula=0x7f080100;
	public static final int ic_empty_zhihu=0x7f080101;
	/**
	 * Each field name is matched exactly by the compiler, so references must use the spelling as
	 * it appears here.
	 */
	public static final int ic_emtpy_light=0x7f080102;
	public static final int ic_gif=0x7f080103;
	public static final int ic_mtrl_chip_checked_black=0x7f080107;
	public static final int ic_mtrl_chip_checked_circle=0x7f080108;
	public static final int ic_mtrl_chip_close_circle=0x7f080109;
	public static final int ic_photo_camera_white_24dp=0x7f08010d;
	public static final int ic_play_circle_outline_white_48dp=0x7f08010f;
	public static final int ic_preview_radio_off=0x7f080110;
	public static final int ic_preview_radio_on=0x7f080111;
	/**
	 * The img_ run covers 0x7f080120 through 0x7f080151; a caller choosing among these by some key
	 * has to do its own mapping, since this class offers no lookup by string.
	 */
	public static final int img_ai=0x7f080120;
	public static final int img_avi=0x7f080121;
	public static final int img_bmp=0x7f080122;
	public static final int img_card_bg=0x7f080123;
	public static final int img_css=0x7f080124;
	public static final int img_default=0x7f080125;
	public static final int img_dll=0x7f080126;
	public static final int img_ejscard_loading=0x7f080127;
	public static final int img_eml=0x7f080128;
	public static final int img_eps=0x7f080129;
	public static final int img_exe=0x7f08012a;
	public static final int img_file=0x7f08012b;
	public static final int img_fla=0x7f08012c;
	public static final int img_gif=0x7f08012d;
	public static final int img_html=0x7f08012e;
	public static final int img_ico=0x7f08012f;
	public static final int img_ind=0x7f080130;
	public static final int img_jpg=0x7f080131;
	public static final int img_jsf=0x7f080132;
	public static final int img_midi=0x7f080136;
	public static final int img_mov=0x7f080137;
	public static final int img_mp3=0x7f080138;
	public static final int img_pdf=0x7f080139;
	public static final int img_png=0x7f08013a;
	public static final int img_ppt=0x7f08013d;
	public static final int img_proj=0x7f08013e;
	public static final int img_ps=0x7f08013f;
	public static final int img_pst=0x7f080140;
	public static final int img_pub=0x7f080141;
	public static final int img_rar=0x7f080142;
	public static final int img_svg=0x7f080145;
	public static final int img_swf=0x7f080146;
	public static final int img_tif=0x7f080147;
	/**
	 * img_tif (0x147) precedes img_tiff (0x148) because the shorter name is a prefix of the longer
	 * one.
	 */
	public static final int img_tiff=0x7f080148;
	public static final int img_txt=0x7f080149;
	public static final int img_url=0x7f08014a;
	public static final int img_vsd=0x7f08014b;
	public static final int img_wav=0x7f08014c;
	public static final int img_wma=0x7f08014d;
	public static final int img_wmv=0x7f08014e;
	public static final int img_word=0x7f08014f;
	public static final int img_xls=0x7f080150;
	public static final int img_zip=0x7f080151;
	public static final int indicator_arrow=0x7f080152;
	public static final int indicator_bg_bottom=0x7f080153;
	public static final int indicator_bg_top=0x7f080154;
	/**
	 * Numbered names sort as text, so loading_first_1 is 0x7f080159, loading_first_10 through _12
	 * take 0x15a to 0x15c, and loading_first_2 only follows at 0x15d; code stepping through frames
	 * by adding to an id would hit _10 after _1.
	 */
	public static final int loading_first_1=0x7f080159;
	public static final int loading_first_10=0x7f08015a;
	public static final int loading_first_11=0x7f08015b;
	public static final int loading_first_12=0x7f08015c;
	public static final int loading_first_2=0x7f08015d;
	public static final int loading_first_3=0x7f08015e;
	public static final int loading_first_4=0x7f08015f;
	public static final int loading_first_5=0x7f080160;
	public static final int loading_first_6=0x7f080161;
	public static final int loading_first_7=0x7f080162;
	public static final int loading_first_8=0x7f080163;
	public static final int loading_first_9=0x7f080164;
	/**
	 * The mtrl_ pair sits at 0x165 and 0x166, between loading_ and navigation_ in character order.
	 */
	public static final int mtrl_snackbar_background=0x7f080165;
	public static final int mtrl_tabs_default_indicator=0x7f080166;
	public static final int navigation_empty_icon=0x7f080167;
	/**
	 * The notification_ fields, 0x168 through 0x172, are followed by
	 * notify_panel_notification_icon_bg at 0x173, since "notifi" sorts before "notify" ('i' before
	 * 'y').
	 */
	public static final int notification_action_background=0x7f080168;
	public static final int notification_bg=0x7f080169;
	public static final int notification_bg_low=0x7f08016a;
	public static final int notification_bg_low_normal=0x7f08016b;
	public static final int notification_bg_low_pressed=0x7f08016c;
	public static final int notification_bg_normal=0x7f08016d;
	public static final int notification_bg_normal_pressed=0x7f08016e;
	public static final int notification_icon_background=0x7f08016f;
	public static final int notification_template_icon_bg=0x7f080170;
	public static final int notification_template_icon_low_bg=0x7f080171;
	public static final int notification_tile_bg=0x7f080172;
	public static final int notify_panel_notification_icon_bg=0x7f080173;
	/**
	 * The qmui_ run spans 0x7f080178 through 0x7f0801ac, the largest low values other than the
	 * spinner_ and tooltip_ fields.
	 */
	public static final int qmui_dialog_bg=0x7f080178;
	public static final int qmui_divider=0x7f080179;
	public static final int qmui_divider_bottom_bitmap=0x7f08017a;
	public static final int qmui_divider_top_bitmap=0x7f08017b;
	public static final int qmui_edittext_bg_border_bottom=0x7f08017c;
	public static final int qmui_icon_checkbox_checked=0x7f08017d;
	public static final int qmui_icon_checkbox_normal=0x7f08017e;
	public static final int qmui_icon_checkmark=0x7f08017f;
	public static final int qmui_icon_chevron=0x7f080180;
	public static final int qmui_icon_notify_done=0x7f080181;
	public static final int qmui_icon_notify_error=0x7f080182;
	public static final int qmui_icon_notify_info=0x7f080183;
	public static final int qmui_icon_switch_checked=0x7f080184;
	public static final int qmui_icon_switch_normal=0x7f080185;
	public static final int qmui_icon_tip_new=0x7f080186;
	public static final int qmui_icon_topbar_back=0x7f080187;
	/**
	 * Bottom-border variants precede top-border ones ('b' before 't'), and within each, the bare
	 * name comes before the _inset and _pressed forms that extend it.
	 */
	public static final int qmui_list_item_bg_with_border_bottom=0x7f080188;
	public static final int qmui_list_item_bg_with_border_bottom_inset=0x7f080189;
	public static final int qmui_list_item_bg_with_border_bottom_inset_left=0x7f08018a;
	public static final int qmui_list_item_bg_with_border_bottom_inset_left_pressed=0x7f08018b;
	public static final int qmui_list_item_bg_with_border_bottom_inset_pressed=0x7f08018c;
	public static final int qmui_list_item_bg_with_border_bottom_pressed=0x7f08018d;
	public static final int qmui_list_item_bg_with_border_top=0x7f08018e;
	public static final int qmui_list_item_bg_with_border_top_inset=0x7f08018f;
	public static final int qmui_list_item_bg_with_border_top_inset_left=0x7f080190;
	public static final int qmui_list_item_bg_with_border_top_inset_left_pressed=0x7f080191;
	public static final int qmui_list_item_bg_with_border_top_inset_pressed=0x7f080192;
	public static final int qmui_list_item_bg_with_border_top_pressed=0x7f080193;
	public static final int qmui_list_item_bg_with_double_border=0x7f080194;
	public static final int qmui_list_item_bg_with_double_border_pressed=0x7f080195;
	public static final int qmui_popup_arrow_down=0x7f080196;
	public static final int qmui_popup_arrow_up=0x7f080197;
	public static final int qmui_popup_bg=0x7f080198;
	/**
	 * The qmui_s_ fields come after qmui_popup_ and before qmui_sign_ because an underscore after
	 * 's' (0x5F) sorts below the 'i' in "sign".
	 */
	public static final int qmui_s_checkbox=0x7f080199;
	public static final int qmui_s_dialog_check_mark=0x7f08019a;
	public static final int qmui_s_icon_switch=0x7f08019b;
	public static final int qmui_s_list_item_bg_with_border_bottom=0x7f08019c;
	public static final int qmui_s_list_item_bg_with_border_bottom_inset=0x7f08019d;
	public static final int qmui_s_list_item_bg_with_border_bottom_inset_left=0x7f08019e;
	public static final int qmui_s_list_item_bg_with_border_double=0x7f08019f;
	public static final int qmui_s_list_item_bg_with_border_none=0x7f0801a0;
	public static final int qmui_s_list_item_bg_with_border_top=0x7f0801a1;
	public static final int qmui_s_list_item_bg_with_border_top_inset=0x7f0801a2;
	public static final int qmui_s_list_item_bg_with_border_top_inset_left=0x7f0801a3;
	/**
	 * qmui_s_switch_thumb (0x1a4) and qmui_switch_thumb (0x1a7) are different constants with
	 * different values; picking one for the other compiles without complaint.
	 */
	public static final int qmui_s_switch_thumb=0x7f0801a4;
	public static final int qmui_s_switch_track=0x7f0801a5;
	public static final int qmui_sign_count_view_bg=0x7f0801a6;
	public static final int qmui_switch_thumb=0x7f0801a7;
	public static final int qmui_switch_thumb_checked=0x7f0801a8;
	public static final int qmui_switch_track=0x7f0801a9;
	public static final int qmui_switch_track_checked=0x7f0801aa;
	public static final int qmui_tip_dialog_bg=0x7f0801ab;
	public static final int qmui_tips_point=0x7f0801ac;
	/**
	 * spinner_ repeats the text-order rule: spinner_0 is 0x1e9, spinner_1 is 0x1ea, spinner_10 and
	 * spinner_11 follow at 0x1eb and 0x1ec, and spinner_2 is 0x1ed, so the numeric suffix and the
	 * value order differ.
	 */
	public static final int spinner_0=0x7f0801e9;
	public static final int spinner_1=0x7f0801ea;
	public static final int spinner_10=0x7f0801eb;
	public static final int spinner_11=0x7f0801ec;
	public static final int spinner_2=0x7f0801ed;
	public static final int spinner_3=0x7f0801ee;
	public static final int spinner_4=0x7f0801ef;
	public static final int spinner_5=0x7f0801f0;
	public static final int spinner_6=0x7f0801f1;
	public static final int spinner_7=0x7f0801f2;
	public static final int spinner_8=0x7f0801f3;
	public static final int spinner_9=0x7f0801f4;
	/**
	 * The tooltip_ pair holds the two highest values; the largest, 0x7f0801f7, is still below
	 * 0x80000000, so every id in this class is a positive int.
	 */
	public static final int tooltip_frame_dark=0x7f0801f6;
	public static final int tooltip_frame_light=0x7f0801f7;
}
