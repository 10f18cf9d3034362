/*
 * Holds integer resource identifiers for dimensions as constants in a class that cannot be
 * instantiated.
 */
package com.quaralia.huawei;

public final class R$dimen {
    public static final int emui_master_body_2 = 2131165337;
    public static final int emui_master_subtitle = 2131165338;
    public static final int margin_l = 2131165450;
    public static final int margin_m = 2131165451;
    public static final int margin_xs = 2131165452;

    private R$dimen() {
    }
}
