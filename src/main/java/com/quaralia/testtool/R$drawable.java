/*
 * Holds the int ids of drawable resources as public static final fields, one per name, so Java
 * code can pass a field wherever an Android drawable id is expected. Every value shares the high
 * 16 bits 0x7f08 and differs only in its low 16 bits, which in Android's package-type-entry id
 * layout means one package and one resource type. Fields are listed in name order, and the ids
 * rise down the list without ever falling back. The final class and private constructor leave it
 * as a namespace of constants only.
 */
package com.quaralia.testtool;

/** drawable resources */
public final class R$drawable {
  /**
   * These fourteen ids run from 0x7f080006 to 0x7f080013 with no gap: 0x13 − 0x06 = 13, and adding
   * one gives fourteen values for the fourteen fields down to __picker_photo_bg. A leading
   * underscore sorts before every lowercase letter, which matches this group holding the lowest
   * ids in the class.
   */
  public static final int __picker_bg_material_item=0x7f080006;
  public static final int __picker_camera=0x7f080007;
  public static final int __picker_checkbox_bg=0x7f080008;
  public static final int __picker_checkbox_marked=0x7f080009;
  public static final int __picker_checkbox_n=0x7f08000a;
  public static final int __picker_delete=0x7f08000b;
  public static final int __picker_ic_broken_image_black_48dp=0x7f08000c;
  public static final int __picker_ic_camera_n=0x7f08000d;
  public static final int __picker_ic_camera_p=0x7f08000e;
  public static final int __picker_ic_delete_black_24dp=0x7f08000f;
  public static final int __picker_ic_delete_n=0x7f080010;
  public static final int __picker_ic_delete_p=0x7f080011;
  public static final int __picker_ic_photo_black_48dp=0x7f080012;
  public static final int __picker_photo_bg=0x7f080013;
  /**
   * Each field is a compile-time constant, so javac copies its value into every class that reads
   * it. Changing a value here without recompiling those readers leaves them holding the old
   * number. The 83 fields from this one to abc_vector_test span 0x7f080014 to 0x7f080069, which is
   * 86 values. The three values no field here holds are 0x18, 0x1e and 0x3e.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f080014;
  public static final int abc_action_bar_item_background_material=0x7f080015;
  public static final int abc_btn_borderless_material=0x7f080016;
  public static final int abc_btn_check_material=0x7f080017;
  /**
   * First gap in the run: 0x7f080017 is followed by 0x7f080019. Stepping from one field to the
   * next by adding 1 to an id therefore breaks here and at the other gaps.
   */
  public static final int abc_btn_check_to_on_mtrl_000=0x7f080019;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f08001a;
  public static final int abc_btn_colored_material=0x7f08001b;
  public static final int abc_btn_default_mtrl_shape=0x7f08001c;
  public static final int abc_btn_radio_material=0x7f08001d;
  /**
   * 0x7f08001e is skipped here, so abc_btn_radio_material + 1 is not abc_btn_radio_to_on_mtrl_000.
   */
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f08001f;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f080020;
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
  public static final int abc_ic_star_black_16dp=0x7f080035;
  public static final int abc_ic_star_black_36dp=0x7f080036;
  public static final int abc_ic_star_black_48dp=0x7f080037;
  public static final int abc_ic_star_half_black_16dp=0x7f080038;
  public static final int abc_ic_star_half_black_36dp=0x7f080039;
  public static final int abc_ic_star_half_black_48dp=0x7f08003a;
  public static final int abc_ic_voice_search_api_material=0x7f08003b;
  public static final int abc_item_background_holo_dark=0x7f08003c;
  public static final int abc_item_background_holo_light=0x7f08003d;
  /**
   * 0x7f08003e is skipped between abc_item_background_holo_light and this field. It is the last of
   * the three gaps in the abc run.
   */
  public static final int abc_list_divider_mtrl_alpha=0x7f08003f;
  public static final int abc_list_focused_holo=0x7f080040;
  public static final int abc_list_longpressed_holo=0x7f080041;
  public static final int abc_list_pressed_holo_dark=0x7f080042;
  public static final int abc_list_pressed_holo_light=0x7f080043;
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
   * After abc_vector_test at 0x7f080069, the value 0x6a is skipped. These two ids are adjacent,
   * and bg_select then jumps to 0x71, passing over 0x6d to 0x70.
   */
  public static final int avd_hide_password=0x7f08006b;
  public static final int avd_show_password=0x7f08006c;
  public static final int bg_select=0x7f080071;
  /**
   * The jump from 0x71 to 0x85 is the widest gap in this part of the list. The two default_ptr ids
   * and the six design ids that follow are consecutive, 0x85 to 0x8c.
   */
  public static final int default_ptr_flip=0x7f080085;
  public static final int default_ptr_rotate=0x7f080086;
  public static final int design_bottom_navigation_item_background=0x7f080087;
  public static final int design_fab_background=0x7f080088;
  public static final int design_ic_visibility=0x7f080089;
  public static final int design_ic_visibility_off=0x7f08008a;
  public static final int design_password_eye=0x7f08008b;
  public static final int design_snackbar_background=0x7f08008c;
  /**
   * The frm run starts at 0x7f0800a8. 0xab and 0xac are skipped before frm_btn_blue_bg, and the
   * run then goes unbroken to frm_edittext_cursor_color at 0xd5.
   */
  public static final int frm_actionsheet_bg=0x7f0800a8;
  public static final int frm_actionsheet_bg_press=0x7f0800a9;
  public static final int frm_actionsheet_click_bg=0x7f0800aa;
  public static final int frm_btn_blue_bg=0x7f0800ad;
  public static final int frm_btn_blue_press_bg=0x7f0800ae;
  public static final int frm_btn_grey_bg=0x7f0800af;
  public static final int frm_btn_grey_press_bg=0x7f0800b0;
  public static final int frm_card_bg=0x7f0800b1;
  public static final int frm_card_bottom_bg=0x7f0800b2;
  public static final int frm_card_bottom_press_bg=0x7f0800b3;
  public static final int frm_card_top_bg=0x7f0800b4;
  public static final int frm_card_top_press_bg=0x7f0800b5;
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
   * Ids jump from 0xd5 to 0xe1 here. Later fields in this run also skip values: 0xe2–0xe4 before
   * frm_left_shadow, and 0xe8 before frm_messag_time_bg.
   */
  public static final int frm_im_rounded_rectangle_input_bg=0x7f0800e1;
  public static final int frm_left_shadow=0x7f0800e5;
  public static final int frm_loading=0x7f0800e6;
  public static final int frm_loading_bg=0x7f0800e7;
  public static final int frm_messag_time_bg=0x7f0800e9;
  public static final int frm_nav_tab_bg=0x7f0800ea;
  public static final int frm_nav_tab_btn_bg=0x7f0800eb;
  public static final int frm_point_blue=0x7f0800ec;
  public static final int frm_point_grey=0x7f0800ed;
  public static final int frm_point_red=0x7f0800ee;
  /**
   * 0x7f0800ef is skipped here. frm_progress_bar_states through frm_toast_bg then run unbroken
   * from 0xf0 to 0xf5.
   */
  public static final int frm_progress_bar_states=0x7f0800f0;
  public static final int frm_progress_bg=0x7f0800f1;
  public static final int frm_record_icon=0x7f0800f2;
  public static final int frm_searchbar_bg=0x7f0800f3;
  public static final int frm_shoot_progressbar_drawable=0x7f0800f4;
  public static final int frm_toast_bg=0x7f0800f5;
  /**
   * Only the last two of these four ids are adjacent: 0xfd, 0x10c, 0x115 and 0x116.
   */
  public static final int ic_close=0x7f0800fd;
  public static final int ic_normal=0x7f08010c;
  public static final int ic_search=0x7f080115;
  public static final int ic_selected=0x7f080116;
  /**
   * The 43 img fields span 0x7f080120 to 0x7f080151, which is 50 values. Seven values are skipped:
   * 0x133–0x135 after img_jsf, 0x13b–0x13c after img_png, and 0x143–0x144 after img_rar. So 50 − 7
   * = 43 matches the field count.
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
  /**
   * These three ids carry on directly from img_zip at 0x7f080151: 0x152, 0x153 and 0x154.
   */
  public static final int indicator_arrow=0x7f080152;
  public static final int indicator_bg_bottom=0x7f080153;
  public static final int indicator_bg_top=0x7f080154;
  /**
   * After a jump from 0x154 to 0x167, this id and the twelve notification ids below run unbroken
   * to 0x173. That is 0x173 − 0x167 + 1 = 13 values for 13 fields.
   */
  public static final int navigation_empty_icon=0x7f080167;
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
   * These twelve ids are consecutive from 0x7f0801e9 but follow string order, not numeric order,
   * so spinner_10 and spinner_11 come before spinner_2. For example, spinner_2 is 0x1e9 + 4 =
   * 0x1ed, and spinner_9 is 0x1e9 + 11 = 0x1f4. Building a frame list by ascending id would yield
   * 0, 1, 10, 11, 2 … 9, so any order by number must use the names rather than the ids.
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
   * 0x7f0801f5 is skipped after spinner_9 at 0x1f4. So tooltip_frame_dark is spinner_9 + 2, and
   * the spinner run cannot be extended by id arithmetic into these fields.
   */
  public static final int tooltip_frame_dark=0x7f0801f6;
  public static final int tooltip_frame_light=0x7f0801f7;

  /**
   * The private constructor stops any instance from being made outside this class. Together with
   * final, it leaves the fields as the only thing in use.
   */
  private R$drawable() {}
}
