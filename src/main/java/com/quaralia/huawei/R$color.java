/*
 * Holds integer resource identifiers for colors as fixed constants; the private constructor keeps
 * the class from being instantiated.
 */
package com.quaralia.huawei;

public final class R$color {
    public static final int emui_color_gray_1 = 2131099881;
    public static final int emui_color_gray_10 = 2131099882;
    public static final int emui_color_gray_7 = 2131099883;
    public static final int upsdk_blue_text_007dff = 2131100096;
    public static final int upsdk_category_button_select_pressed = 2131100097;
    public static final int upsdk_white = 2131100098;

    private R$color() {
    }
}
