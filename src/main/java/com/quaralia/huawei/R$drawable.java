/*
 * Holds integer resource identifiers for drawables; the six values are consecutive, and the
 * private constructor blocks instantiation.
 */
package com.quaralia.huawei;

public final class R$drawable {
    public static final int upsdk_btn_emphasis_normal_layer = 2131231228;
    public static final int upsdk_cancel_bg = 2131231229;
    public static final int upsdk_cancel_normal = 2131231230;
    public static final int upsdk_cancel_pressed_bg = 2131231231;
    public static final int upsdk_third_download_bg = 2131231232;
    public static final int upsdk_update_all_button = 2131231233;

    private R$drawable() {
    }
}
