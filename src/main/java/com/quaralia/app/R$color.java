/*
 * Maps each color name used by the program to a fixed int identifier, kept as public static final
 * constants so other code can refer to a color by name. Nothing in the class is state: it has no
 * methods, and the private constructor blocks instances, so no call order or setup is needed
 * before a field is read. The values start at 0x7f060000 and rise by exactly one per field, in the
 * character-by-character order of the field names, ending at 0x7f0601df for the 480th field.
 */
package com.quaralia.app;

/**
 * The class is final and its only constructor is private, so it can be neither extended nor
 * instantiated, and every member is reached through the class name. Each field is a constant
 * variable set from an int literal, so Java copies its value into any class that uses it when that
 * class is compiled. Changing a number here therefore does not reach code already compiled against
 * the old value until that code is compiled again.
 */
public final class R$color
{
    /**
     * This is the first entry, at offset zero from the base 0x7f060000. Any field's offset is its
     * value minus 0x7f060000, which equals its position in this list counting from zero. Names
     * that start with two underscores come before the abc_ names because the underscore, 0x5F,
     * orders below lowercase 'a', 0x61, in the comparison the list follows.
     */
    public static final int __picker_black_40 = 0x7f060000;
    public static final int __picker_common_primary = 0x7f060001;
    public static final int __picker_item_photo_border_n = 0x7f060002;
    public static final int __picker_item_photo_border_selected = 0x7f060003;
    public static final int __picker_pager_bg = 0x7f060004;
    public static final int __picker_selected_bg = 0x7f060005;
    public static final int __picker_text_120 = 0x7f060006;
    public static final int __picker_text_40 = 0x7f060007;
    public static final int __picker_text_80 = 0x7f060008;
    /**
     * This field holds 0x7f060009, offset 9. The nine __picker_ fields above take offsets 0
     * through 8, so the first name of the next prefix carries on the count with no gap.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060009;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f06000a;
    public static final int abc_btn_colored_borderless_text_material = 0x7f06000b;
    public static final int abc_btn_colored_text_material = 0x7f06000c;
    public static final int abc_color_highlight_material = 0x7f06000d;
    public static final int abc_hint_foreground_material_dark = 0x7f06000e;
    public static final int abc_hint_foreground_material_light = 0x7f06000f;
    public static final int abc_input_method_navigation_guard = 0x7f060010;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060011;
    public static final int abc_primary_text_disable_only_material_light = 0x7f060012;
    public static final int abc_primary_text_material_dark = 0x7f060013;
    public static final int abc_primary_text_material_light = 0x7f060014;
    public static final int abc_search_url_text = 0x7f060015;
    public static final int abc_search_url_text_normal = 0x7f060016;
    public static final int abc_search_url_text_pressed = 0x7f060017;
    public static final int abc_search_url_text_selected = 0x7f060018;
    public static final int abc_secondary_text_material_dark = 0x7f060019;
    public static final int abc_secondary_text_material_light = 0x7f06001a;
    public static final int abc_tint_btn_checkable = 0x7f06001b;
    public static final int abc_tint_default = 0x7f06001c;
    public static final int abc_tint_edittext = 0x7f06001d;
    public static final int abc_tint_seek_thumb = 0x7f06001e;
    public static final int abc_tint_spinner = 0x7f06001f;
    public static final int abc_tint_switch_track = 0x7f060020;
    public static final int accent_material_dark = 0x7f060021;
    public static final int accent_material_light = 0x7f060022;
    /**
     * The single capital letters A, C, I, M, N, O and T take offsets 0x23 to 0x29 in alphabetical
     * order. alarm_nofile follows at 0x2a because, after the shared "alarm_", its 'n' compares
     * above the 'k' of kind.
     */
    public static final int alarm_kind_A = 0x7f060023;
    public static final int alarm_kind_C = 0x7f060024;
    public static final int alarm_kind_I = 0x7f060025;
    public static final int alarm_kind_M = 0x7f060026;
    public static final int alarm_kind_N = 0x7f060027;
    public static final int alarm_kind_O = 0x7f060028;
    public static final int alarm_kind_T = 0x7f060029;
    public static final int alarm_nofile = 0x7f06002a;
    public static final int androidx_core_ripple_material_light = 0x7f06002b;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06002c;
    /**
     * A bare name sorts ahead of any longer name that begins with it, so background takes
     * 0x7f06002d and background_floating_material_dark gets the next value, 0x7f06002e. The same
     * rule puts black before black_25 and line before line_btn.
     */
    public static final int background = 0x7f06002d;
    public static final int background_floating_material_dark = 0x7f06002e;
    public static final int background_floating_material_light = 0x7f06002f;
    public static final int background_gray1 = 0x7f060030;
    public static final int background_gray2 = 0x7f060031;
    public static final int background_gray3 = 0x7f060032;
    public static final int background_gray4 = 0x7f060033;
    public static final int background_material_dark = 0x7f060034;
    public static final int background_material_light = 0x7f060035;
    public static final int base_bg = 0x7f060036;
    public static final int bg_dialog = 0x7f060037;
    public static final int bg_play_add = 0x7f060038;
    public static final int bg_play_function = 0x7f060039;
    public static final int bg_play_nav_portrait = 0x7f06003a;
    public static final int bg_playback_speed = 0x7f06003b;
    public static final int bg_settings = 0x7f06003c;
    public static final int bg_stream = 0x7f06003d;
    public static final int bg_toast = 0x7f06003e;
    public static final int biz_audio_progress_bg = 0x7f06003f;
    public static final int biz_audio_progress_first = 0x7f060040;
    public static final int biz_audio_progress_second = 0x7f060041;
    /**
     * black_25, black_44, black_50 and black_70 take 0x43 to 0x46, compared as text digit by
     * digit. This matches numeric order here only because every suffix has two digits.
     * black_a10_color at 0x47 comes after them because 'a' orders above every digit.
     */
    public static final int black = 0x7f060042;
    public static final int black_25 = 0x7f060043;
    public static final int black_44 = 0x7f060044;
    public static final int black_50 = 0x7f060045;
    public static final int black_70 = 0x7f060046;
    public static final int black_a10_color = 0x7f060047;
    public static final int black_transparent = 0x7f060048;
    /**
     * The hexadecimal text in a name such as blue_00aaee is only part of the identifier. The field
     * holds 0x7f060049, the next number in sequence, so a number read from the name would not
     * match the field's value.
     */
    public static final int blue_00aaee = 0x7f060049;
    public static final int blue_01aaee = 0x7f06004a;
    public static final int blue_78d2f6 = 0x7f06004b;
    public static final int border_color = 0x7f06004c;
    public static final int bright_foreground_disabled_material_dark = 0x7f06004d;
    public static final int bright_foreground_disabled_material_light = 0x7f06004e;
    public static final int bright_foreground_inverse_material_dark = 0x7f06004f;
    public static final int bright_foreground_inverse_material_light = 0x7f060050;
    public static final int bright_foreground_material_dark = 0x7f060051;
    public static final int bright_foreground_material_light = 0x7f060052;
    public static final int btn_blue = 0x7f060053;
    public static final int btn_blue_hover = 0x7f060054;
    public static final int btn_filled_blue_bg_disabled = 0x7f060055;
    public static final int btn_filled_blue_bg_normal = 0x7f060056;
    public static final int btn_filled_blue_bg_pressed = 0x7f060057;
    public static final int btn_ghost_blue_border_disabled = 0x7f060058;
    public static final int btn_ghost_blue_border_normal = 0x7f060059;
    public static final int btn_ghost_blue_border_pressed = 0x7f06005a;
    public static final int btn_ghost_blue_text_disabled = 0x7f06005b;
    public static final int btn_ghost_blue_text_normal = 0x7f06005c;
    public static final int btn_ghost_blue_text_pressed = 0x7f06005d;
    public static final int btn_live = 0x7f06005e;
    public static final int btn_live_press = 0x7f06005f;
    public static final int btn_login_text_color = 0x7f060060;
    public static final int btn_main_text_color = 0x7f060061;
    public static final int btn_red = 0x7f060062;
    public static final int btn_red_hover = 0x7f060063;
    public static final int btn_stream_text_color = 0x7f060064;
    public static final int btn_text = 0x7f060065;
    public static final int btn_text_hover = 0x7f060066;
    public static final int bubble_panel_background_color = 0x7f060067;
    public static final int button_material_dark = 0x7f060068;
    public static final int button_material_light = 0x7f060069;
    /**
     * c1 sits at offset 0x6a, ahead of camera_video_grid_bg_color, because the digit '1', 0x31,
     * orders below the letter 'a'. c1 through c9 fill offsets 0x6a to 0x72 in digit order.
     */
    public static final int c1 = 0x7f06006a;
    public static final int c2 = 0x7f06006b;
    public static final int c3 = 0x7f06006c;
    public static final int c4 = 0x7f06006d;
    public static final int c5 = 0x7f06006e;
    public static final int c6 = 0x7f06006f;
    public static final int c7 = 0x7f060070;
    public static final int c8 = 0x7f060071;
    public static final int c9 = 0x7f060072;
    public static final int camera_video_grid_bg_color = 0x7f060073;
    public static final int cardview_dark_background = 0x7f060074;
    public static final int cardview_light_background = 0x7f060075;
    public static final int cardview_shadow_end_color = 0x7f060076;
    public static final int cardview_shadow_start_color = 0x7f060077;
    /**
     * Uppercase letters order below the underscore and lowercase letters. So the camel-case names
     * from colorAccent to colorWhite come before color_bottom_bar_background, and colorAccent at
     * 0x78 precedes colorAccentTransparent30 at 0x79 by the bare-prefix rule.
     */
    public static final int colorAccent = 0x7f060078;
    public static final int colorAccentTransparent30 = 0x7f060079;
    public static final int colorActivityBackground = 0x7f06007a;
    public static final int colorBackground = 0x7f06007b;
    public static final int colorBlack = 0x7f06007c;
    public static final int colorBlue = 0x7f06007d;
    public static final int colorBtn = 0x7f06007e;
    public static final int colorComBg = 0x7f06007f;
    public static final int colorDanmuMsg = 0x7f060080;
    public static final int colorDarkTransparentGray = 0x7f060081;
    public static final int colorGray1 = 0x7f060082;
    public static final int colorGray2 = 0x7f060083;
    public static final int colorGray3 = 0x7f060084;
    public static final int colorGray4 = 0x7f060085;
    public static final int colorGray5 = 0x7f060086;
    public static final int colorGray6 = 0x7f060087;
    public static final int colorGray7 = 0x7f060088;
    public static final int colorGray8 = 0x7f060089;
    public static final int colorGreen = 0x7f06008a;
    public static final int colorLabelRed = 0x7f06008b;
    public static final int colorLabelRedActive = 0x7f06008c;
    public static final int colorLabelYellow = 0x7f06008d;
    public static final int colorLabelYellowActive = 0x7f06008e;
    public static final int colorLabelYellowMask = 0x7f06008f;
    public static final int colorLightGray = 0x7f060090;
    public static final int colorLightTransparentGray = 0x7f060091;
    public static final int colorMask = 0x7f060092;
    public static final int colorPrimary = 0x7f060093;
    public static final int colorPrimaryDark = 0x7f060094;
    public static final int colorRed = 0x7f060095;
    /**
     * colorSendName at 0x96 is followed by colorSendName1 through colorSendName7 at 0x97 to 0x9d,
     * one step per digit. A suffix of 10 or more would land between 1 and 2, because names are
     * compared per character, not as numbers.
     */
    public static final int colorSendName = 0x7f060096;
    public static final int colorSendName1 = 0x7f060097;
    public static final int colorSendName2 = 0x7f060098;
    public static final int colorSendName3 = 0x7f060099;
    public static final int colorSendName4 = 0x7f06009a;
    public static final int colorSendName5 = 0x7f06009b;
    public static final int colorSendName6 = 0x7f06009c;
    public static final int colorSendName7 = 0x7f06009d;
    public static final int colorTextBlack = 0x7f06009e;
    public static final int colorTextG1 = 0x7f06009f;
    public static final int colorTextG2 = 0x7f0600a0;
    public static final int colorTextG3 = 0x7f0600a1;
    public static final int colorTextG4 = 0x7f0600a2;
    public static final int colorTextWhite = 0x7f0600a3;
    public static final int colorTheme = 0x7f0600a4;
    public static final int colorThemeActive = 0x7f0600a5;
    public static final int colorTintRed = 0x7f0600a6;
    public static final int colorTransparentBlack = 0x7f0600a7;
    public static final int colorTransparentGray = 0x7f0600a8;
    public static final int colorVeryDarkTransparentGray = 0x7f0600a9;
    /**
     * colorWhite, offset 0xaa or 170, is the last camel-case color name.
     * color_bottom_bar_background takes 0xab next because 'W', 0x57, orders below '_', 0x5F.
     */
    public static final int colorWhite = 0x7f0600aa;
    public static final int color_bottom_bar_background = 0x7f0600ab;
    public static final int color_input_dialog_background = 0x7f0600ac;
    public static final int default_bg = 0x7f0600ad;
    public static final int delete_color = 0x7f0600ae;
    public static final int design_bottom_navigation_shadow_color = 0x7f0600af;
    public static final int design_default_color_primary = 0x7f0600b0;
    public static final int design_default_color_primary_dark = 0x7f0600b1;
    public static final int design_error = 0x7f0600b2;
    public static final int design_fab_shadow_end_color = 0x7f0600b3;
    public static final int design_fab_shadow_mid_color = 0x7f0600b4;
    public static final int design_fab_shadow_start_color = 0x7f0600b5;
    public static final int design_fab_stroke_end_inner_color = 0x7f0600b6;
    public static final int design_fab_stroke_end_outer_color = 0x7f0600b7;
    public static final int design_fab_stroke_top_inner_color = 0x7f0600b8;
    public static final int design_fab_stroke_top_outer_color = 0x7f0600b9;
    public static final int design_snackbar_background_color = 0x7f0600ba;
    public static final int design_tint_password_toggle = 0x7f0600bb;
    public static final int dev_org_count = 0x7f0600bc;
    public static final int dialog_btn_pressed_color = 0x7f0600bd;
    public static final int dialog_cancel_text = 0x7f0600be;
    public static final int dialog_context_color = 0x7f0600bf;
    public static final int dialog_progress_ng_color = 0x7f0600c0;
    public static final int dialog_text_disable = 0x7f0600c1;
    /**
     * The dim_ names follow the dialog_ and dialog_text_disable entries because the names first
     * differ at the third character, where 'a' orders below 'm'.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f0600c2;
    public static final int dim_foreground_disabled_material_light = 0x7f0600c3;
    public static final int dim_foreground_material_dark = 0x7f0600c4;
    public static final int dim_foreground_material_light = 0x7f0600c5;
    public static final int divider_color = 0x7f0600c6;
    public static final int divider_line_dialog = 0x7f0600c7;
    public static final int dracula_album_dropdown_count_text = 0x7f0600c8;
    public static final int dracula_album_dropdown_thumbnail_placeholder = 0x7f0600c9;
    public static final int dracula_album_dropdown_title_text = 0x7f0600ca;
    public static final int dracula_album_empty_view = 0x7f0600cb;
    public static final int dracula_album_popup_bg = 0x7f0600cc;
    public static final int dracula_bottom_toolbar_apply = 0x7f0600cd;
    public static final int dracula_bottom_toolbar_apply_text = 0x7f0600ce;
    public static final int dracula_bottom_toolbar_apply_text_disable = 0x7f0600cf;
    public static final int dracula_bottom_toolbar_bg = 0x7f0600d0;
    public static final int dracula_bottom_toolbar_preview = 0x7f0600d1;
    public static final int dracula_bottom_toolbar_preview_text = 0x7f0600d2;
    public static final int dracula_bottom_toolbar_preview_text_disable = 0x7f0600d3;
    public static final int dracula_capture = 0x7f0600d4;
    /**
     * checkCircle_backgroundColor precedes checkCircle_borderColor because the two names first
     * differ at 'a' against 'o'. The capital C earlier in both names does not change their place,
     * since every character before it already matches.
     */
    public static final int dracula_item_checkCircle_backgroundColor = 0x7f0600d5;
    public static final int dracula_item_checkCircle_borderColor = 0x7f0600d6;
    public static final int dracula_item_placeholder = 0x7f0600d7;
    public static final int dracula_page_bg = 0x7f0600d8;
    public static final int dracula_preview_bottom_toolbar_apply = 0x7f0600d9;
    public static final int dracula_preview_bottom_toolbar_apply_text = 0x7f0600da;
    public static final int dracula_preview_bottom_toolbar_apply_text_disable = 0x7f0600db;
    public static final int dracula_preview_bottom_toolbar_back_text = 0x7f0600dc;
    public static final int dracula_primary = 0x7f0600dd;
    public static final int dracula_primary_dark = 0x7f0600de;
    public static final int edit_blue = 0x7f0600df;
    public static final int edit_green = 0x7f0600e0;
    public static final int edit_line = 0x7f0600e1;
    public static final int edit_red = 0x7f0600e2;
    public static final int edit_text_error = 0x7f0600e3;
    public static final int edit_text_hint = 0x7f0600e4;
    public static final int edit_text_hint_new = 0x7f0600e5;
    public static final int edit_text_input = 0x7f0600e6;
    public static final int edit_text_line = 0x7f0600e7;
    public static final int edit_yellow = 0x7f0600e8;
    /**
     * The three gray names in this run take 0xe9, 0xea and 0xeb in the order 1, 10, 7. The
     * comparison reaches '1' against '7' first, so suffixes with different digit counts are not
     * kept in numeric order.
     */
    public static final int emui_color_gray_1 = 0x7f0600e9;
    public static final int emui_color_gray_10 = 0x7f0600ea;
    public static final int emui_color_gray_7 = 0x7f0600eb;
    public static final int enterprise_detail = 0x7f0600ec;
    public static final int error_color_material_dark = 0x7f0600ed;
    public static final int error_color_material_light = 0x7f0600ee;
    public static final int finger_check_content_color_1 = 0x7f0600ef;
    public static final int finger_check_content_color_fail = 0x7f0600f0;
    public static final int finger_check_content_color_retry = 0x7f0600f1;
    public static final int finger_dialog_line = 0x7f0600f2;
    public static final int foreground_material_dark = 0x7f0600f3;
    public static final int foreground_material_light = 0x7f0600f4;
    public static final int gray = 0x7f0600f5;
    public static final int grey_a5a5a5 = 0x7f0600f6;
    public static final int grey_b2b2b2 = 0x7f0600f7;
    public static final int grey_dde1e7 = 0x7f0600f8;
    public static final int grey_f6f6f6 = 0x7f0600f9;
    public static final int grey_f9f9f9 = 0x7f0600fa;
    /**
     * half_transparent, the two highlighted_text_ names and hlfTransparent occupy 0xfb to 0xfe in
     * that order. Their second letters, a, i and l, decide the order; the later word transparent
     * plays no part.
     */
    public static final int half_transparent = 0x7f0600fb;
    public static final int highlighted_text_material_dark = 0x7f0600fc;
    public static final int highlighted_text_material_light = 0x7f0600fd;
    public static final int hlfTransparent = 0x7f0600fe;
    public static final int input_text_color = 0x7f0600ff;
    /**
     * The four keyboard_ names at 0x100 to 0x103 are ordered by the word after the prefix: back,
     * key, normal, press. Their trailing hex text never takes part, because the names already
     * differ before it.
     */
    public static final int keyboard_back_212121 = 0x7f060100;
    public static final int keyboard_key_back_474749 = 0x7f060101;
    public static final int keyboard_normal_1c69ac = 0x7f060102;
    public static final int keyboard_press_1296db = 0x7f060103;
    public static final int lightgray_d3d3d3 = 0x7f060104;
    public static final int lightred = 0x7f060105;
    public static final int line = 0x7f060106;
    public static final int line_btn = 0x7f060107;
    public static final int line_color = 0x7f060108;
    public static final int line_dialog_divider = 0x7f060109;
    public static final int line_play_nav_portrait = 0x7f06010a;
    public static final int local_dev_text_color = 0x7f06010b;
    public static final int main = 0x7f06010c;
    public static final int main_item_divide_color = 0x7f06010d;
    public static final int main_item_selected_color = 0x7f06010e;
    public static final int main_item_unselected_color = 0x7f06010f;
    public static final int main_pressed = 0x7f060110;
    public static final int material_blue_grey_800 = 0x7f060111;
    public static final int material_blue_grey_900 = 0x7f060112;
    public static final int material_blue_grey_950 = 0x7f060113;
    public static final int material_deep_teal_200 = 0x7f060114;
    public static final int material_deep_teal_500 = 0x7f060115;
    /**
     * material_grey_100, 300, 50, 600, 800, 850 and 900 take 0x116 to 0x11c. The suffix 50 falls
     * between 300 and 600 because its first digit, 5, lies between 3 and 6.
     */
    public static final int material_grey_100 = 0x7f060116;
    public static final int material_grey_300 = 0x7f060117;
    public static final int material_grey_50 = 0x7f060118;
    public static final int material_grey_600 = 0x7f060119;
    public static final int material_grey_800 = 0x7f06011a;
    public static final int material_grey_850 = 0x7f06011b;
    public static final int material_grey_900 = 0x7f06011c;
    /**
     * The mtrl_ names take 26 values, 0x11d through 0x136, in one block after every material_
     * name, since "mtrl" and "material" first differ at 't' against 'a'.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f06011d;
    public static final int mtrl_bottom_nav_item_tint = 0x7f06011e;
    public static final int mtrl_btn_bg_color_disabled = 0x7f06011f;
    public static final int mtrl_btn_bg_color_selector = 0x7f060120;
    public static final int mtrl_btn_ripple_color = 0x7f060121;
    public static final int mtrl_btn_stroke_color_selector = 0x7f060122;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060123;
    public static final int mtrl_btn_text_color_disabled = 0x7f060124;
    public static final int mtrl_btn_text_color_selector = 0x7f060125;
    public static final int mtrl_btn_transparent_bg_color = 0x7f060126;
    public static final int mtrl_chip_background_color = 0x7f060127;
    public static final int mtrl_chip_close_icon_tint = 0x7f060128;
    public static final int mtrl_chip_ripple_color = 0x7f060129;
    public static final int mtrl_chip_text_color = 0x7f06012a;
    public static final int mtrl_fab_ripple_color = 0x7f06012b;
    public static final int mtrl_scrim_color = 0x7f06012c;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f06012d;
    public static final int mtrl_tabs_icon_color_selector = 0x7f06012e;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f06012f;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060130;
    public static final int mtrl_tabs_ripple_color = 0x7f060131;
    public static final int mtrl_text_btn_text_color_selector = 0x7f060132;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f060133;
    public static final int mtrl_textinput_disabled_color = 0x7f060134;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060135;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060136;
    public static final int nbbar_bg = 0x7f060137;
    public static final int nbbar_bg_blue = 0x7f060138;
    public static final int normal_color = 0x7f060139;
    public static final int notification_action_color_filter = 0x7f06013a;
    public static final int notification_icon_bg_color = 0x7f06013b;
    public static final int notification_material_background_media_default_color = 0x7f06013c;
    public static final int option_content = 0x7f06013d;
    public static final int panel_black = 0x7f06013e;
    public static final int paster_activity_background_color = 0x7f06013f;
    public static final int pb_bg = 0x7f060140;
    public static final int pb_progress = 0x7f060141;
    public static final int pink = 0x7f060142;
    public static final int points_color = 0x7f060143;
    public static final int popwindwow_text_content_color = 0x7f060144;
    public static final int preview_bottom_size = 0x7f060145;
    public static final int preview_bottom_toolbar_bg = 0x7f060146;
    public static final int primaryColor = 0x7f060147;
    public static final int primaryDarkColor = 0x7f060148;
    public static final int primaryLightColor = 0x7f060149;
    public static final int primaryTextColor = 0x7f06014a;
    public static final int primary_dark_material_dark = 0x7f06014b;
    public static final int primary_dark_material_light = 0x7f06014c;
    public static final int primary_material_dark = 0x7f06014d;
    public static final int primary_material_light = 0x7f06014e;
    public static final int primary_text_default_material_dark = 0x7f06014f;
    public static final int primary_text_default_material_light = 0x7f060150;
    public static final int primary_text_disabled_material_dark = 0x7f060151;
    public static final int primary_text_disabled_material_light = 0x7f060152;
    public static final int qmui_btn_blue_bg = 0x7f060153;
    public static final int qmui_btn_blue_border = 0x7f060154;
    public static final int qmui_btn_blue_text = 0x7f060155;
    public static final int qmui_common_list_item_text_color = 0x7f060156;
    public static final int qmui_config_color_10_pure_black = 0x7f060157;
    public static final int qmui_config_color_10_white = 0x7f060158;
    public static final int qmui_config_color_15_pure_black = 0x7f060159;
    public static final int qmui_config_color_15_white = 0x7f06015a;
    public static final int qmui_config_color_25_pure_black = 0x7f06015b;
    public static final int qmui_config_color_25_white = 0x7f06015c;
    /**
     * When two numbered names share the same number, the word after it decides their order. So
     * 50_blue, 50_pure_black and 50_white take 0x15d, 0x15e and 0x15f, following 'b' < 'p' < 'w'.
     */
    public static final int qmui_config_color_50_blue = 0x7f06015d;
    public static final int qmui_config_color_50_pure_black = 0x7f06015e;
    public static final int qmui_config_color_50_white = 0x7f06015f;
    public static final int qmui_config_color_60_pure_black = 0x7f060160;
    public static final int qmui_config_color_75_pure_black = 0x7f060161;
    public static final int qmui_config_color_75_white = 0x7f060162;
    public static final int qmui_config_color_background = 0x7f060163;
    public static final int qmui_config_color_background_pressed = 0x7f060164;
    public static final int qmui_config_color_black = 0x7f060165;
    /**
     * config_color_blue at 0x166 follows config_color_black at 0x165, since "bl" is shared and 'a'
     * orders below 'u'. The nine gray_1 to gray_9 names then take 0x167 to 0x16f; every suffix is
     * a single digit, so text order and numeric order agree.
     */
    public static final int qmui_config_color_blue = 0x7f060166;
    public static final int qmui_config_color_gray_1 = 0x7f060167;
    public static final int qmui_config_color_gray_2 = 0x7f060168;
    public static final int qmui_config_color_gray_3 = 0x7f060169;
    public static final int qmui_config_color_gray_4 = 0x7f06016a;
    public static final int qmui_config_color_gray_5 = 0x7f06016b;
    public static final int qmui_config_color_gray_6 = 0x7f06016c;
    public static final int qmui_config_color_gray_7 = 0x7f06016d;
    public static final int qmui_config_color_gray_8 = 0x7f06016e;
    public static final int qmui_config_color_gray_9 = 0x7f06016f;
    public static final int qmui_config_color_link = 0x7f060170;
    public static final int qmui_config_color_pressed = 0x7f060171;
    public static final int qmui_config_color_pure_black = 0x7f060172;
    public static final int qmui_config_color_red = 0x7f060173;
    public static final int qmui_config_color_separator = 0x7f060174;
    public static final int qmui_config_color_separator_darken = 0x7f060175;
    public static final int qmui_config_color_transparent = 0x7f060176;
    public static final int qmui_config_color_white = 0x7f060177;
    public static final int qmui_drawable_color_list_pressed = 0x7f060178;
    public static final int qmui_drawable_color_list_separator = 0x7f060179;
    public static final int qmui_group_list_section_header_text_color = 0x7f06017a;
    public static final int qmui_s_link_color = 0x7f06017b;
    public static final int qmui_s_list_item_text_color = 0x7f06017c;
    public static final int qmui_s_switch_text_color = 0x7f06017d;
    public static final int qmui_s_transparent = 0x7f06017e;
    public static final int qmui_tab_segment_bottom_line_color = 0x7f06017f;
    public static final int qmui_tab_segment_text_color = 0x7f060180;
    public static final int qmui_topbar_text_color = 0x7f060181;
    public static final int record_progress = 0x7f060182;
    public static final int record_progress_bg = 0x7f060183;
    public static final int record_progress_pending = 0x7f060184;
    public static final int record_settings_tip = 0x7f060185;
    public static final int record_speed_text_normal = 0x7f060186;
    public static final int record_speed_text_select = 0x7f060187;
    /**
     * red at 0x188 comes before red_im_error at 0x189 and red_warning at 0x18a. The bare name
     * leads, and the suffixes follow 'i' < 'w'.
     */
    public static final int red = 0x7f060188;
    public static final int red_im_error = 0x7f060189;
    public static final int red_warning = 0x7f06018a;
    public static final int remote_time = 0x7f06018b;
    public static final int ripple_material_dark = 0x7f06018c;
    public static final int ripple_material_light = 0x7f06018d;
    public static final int secondary_text_default_material_dark = 0x7f06018e;
    public static final int secondary_text_default_material_light = 0x7f06018f;
    public static final int secondary_text_disabled_material_dark = 0x7f060190;
    public static final int secondary_text_disabled_material_light = 0x7f060191;
    public static final int select_color = 0x7f060192;
    public static final int stream = 0x7f060193;
    public static final int subtitle = 0x7f060194;
    public static final int super_vod_vtt_bg = 0x7f060195;
    /**
     * The six switch_thumb_ names run from 0x196 to 0x19b in groups: disabled_, then the plain
     * material_, then normal_. Within each pair, dark comes before light because 'd' orders below
     * 'l'.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f060196;
    public static final int switch_thumb_disabled_material_light = 0x7f060197;
    public static final int switch_thumb_material_dark = 0x7f060198;
    public static final int switch_thumb_material_light = 0x7f060199;
    public static final int switch_thumb_normal_material_dark = 0x7f06019a;
    public static final int switch_thumb_normal_material_light = 0x7f06019b;
    public static final int tencent_tls_ui_background = 0x7f06019c;
    public static final int tencent_tls_ui_black = 0x7f06019d;
    public static final int tencent_tls_ui_countryCodeColor = 0x7f06019e;
    public static final int tencent_tls_ui_deepgray = 0x7f06019f;
    public static final int tencent_tls_ui_defaultButtonColor = 0x7f0601a0;
    public static final int tencent_tls_ui_gray = 0x7f0601a1;
    public static final int tencent_tls_ui_pressedButtonColor = 0x7f0601a2;
    public static final int tencent_tls_ui_shadowgray = 0x7f0601a3;
    public static final int tencent_tls_ui_titleBackground = 0x7f0601a4;
    public static final int tencent_tls_ui_titleFontColor = 0x7f0601a5;
    public static final int tencent_tls_ui_transparent = 0x7f0601a6;
    public static final int tencent_tls_ui_white = 0x7f0601a7;
    public static final int text = 0x7f0601a8;
    public static final int text_black = 0x7f0601a9;
    public static final int text_blue = 0x7f0601aa;
    public static final int text_blue1 = 0x7f0601ab;
    public static final int text_blue2 = 0x7f0601ac;
    public static final int text_gray1 = 0x7f0601ad;
    public static final int text_gray2 = 0x7f0601ae;
    public static final int text_grey = 0x7f0601af;
    public static final int text_lightgrey = 0x7f0601b0;
    /**
     * time_bg_normal and time_bg_selected at 0x1b1 and 0x1b2 precede today and today_bg at 0x1b3
     * and 0x1b4, because "time" and "today" first differ at 'i' against 'o'.
     */
    public static final int time_bg_normal = 0x7f0601b1;
    public static final int time_bg_selected = 0x7f0601b2;
    public static final int today = 0x7f0601b3;
    public static final int today_bg = 0x7f0601b4;
    public static final int tooltip_background_dark = 0x7f0601b5;
    public static final int tooltip_background_light = 0x7f0601b6;
    public static final int touch_bg_grey = 0x7f0601b7;
    public static final int touch_bg_lucency = 0x7f0601b8;
    /**
     * transparent at 0x1b9 follows touch_bg_lucency at 0x1b8, because the second letters 'o' and
     * 'r' decide. Any name inserted here while keeping the order would raise each later value by
     * one, so every value after it would change.
     */
    public static final int transparent = 0x7f0601b9;
    public static final int umeng_background = 0x7f0601ba;
    public static final int umeng_black = 0x7f0601bb;
    public static final int umeng_blue = 0x7f0601bc;
    public static final int umeng_divide = 0x7f0601bd;
    public static final int umeng_text_color = 0x7f0601be;
    public static final int umeng_white = 0x7f0601bf;
    public static final int upsdk_blue_text_007dff = 0x7f0601c0;
    public static final int upsdk_category_button_select_pressed = 0x7f0601c1;
    public static final int upsdk_white = 0x7f0601c2;
    public static final int water_text = 0x7f0601c3;
    /**
     * white, white_60, white_99 and window take 0x1c4 to 0x1c7. The bare name comes first, and
     * window trails because "wh" and "wi" first differ at 'h' against 'i'.
     */
    public static final int white = 0x7f0601c4;
    public static final int white_60 = 0x7f0601c5;
    public static final int white_99 = 0x7f0601c6;
    public static final int window = 0x7f0601c7;
    public static final int zhihu_album_dropdown_count_text = 0x7f0601c8;
    public static final int zhihu_album_dropdown_thumbnail_placeholder = 0x7f0601c9;
    public static final int zhihu_album_dropdown_title_text = 0x7f0601ca;
    public static final int zhihu_album_empty_view = 0x7f0601cb;
    public static final int zhihu_album_popup_bg = 0x7f0601cc;
    public static final int zhihu_bottom_toolbar_apply = 0x7f0601cd;
    public static final int zhihu_bottom_toolbar_apply_text = 0x7f0601ce;
    public static final int zhihu_bottom_toolbar_apply_text_disable = 0x7f0601cf;
    public static final int zhihu_bottom_toolbar_bg = 0x7f0601d0;
    public static final int zhihu_bottom_toolbar_preview = 0x7f0601d1;
    public static final int zhihu_bottom_toolbar_preview_text = 0x7f0601d2;
    public static final int zhihu_bottom_toolbar_preview_text_disable = 0x7f0601d3;
    public static final int zhihu_capture = 0x7f0601d4;
    public static final int zhihu_check_original_radio_disable = 0x7f0601d5;
    public static final int zhihu_item_checkCircle_backgroundColor = 0x7f0601d6;
    public static final int zhihu_item_checkCircle_borderColor = 0x7f0601d7;
    public static final int zhihu_item_placeholder = 0x7f0601d8;
    public static final int zhihu_page_bg = 0x7f0601d9;
    public static final int zhihu_preview_bottom_toolbar_apply = 0x7f0601da;
    public static final int zhihu_preview_bottom_toolbar_apply_text = 0x7f0601db;
    public static final int zhihu_preview_bottom_toolbar_apply_text_disable = 0x7f0601dc;
    public static final int zhihu_preview_bottom_toolbar_back_text = 0x7f0601dd;
    public static final int zhihu_primary = 0x7f0601de;
    /**
     * This is the last entry, 0x7f0601df, with offset 0x1df or 479, so the list holds 480 fields.
     * If the last offset equals the field count minus one and the order is kept, no value has been
     * skipped or repeated.
     */
    public static final int zhihu_primary_dark = 0x7f0601df;

    /**
     * Private and empty, so no code outside the class can create an instance. A field is read with
     * no object and no setup.
     */
    private R$color()
    {
    }
}
