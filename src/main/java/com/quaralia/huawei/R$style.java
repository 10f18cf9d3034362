/*
 * Holds the integer resource identifier of a single style as a constant.
 */
package com.quaralia.huawei;

public final class R$style {
    public static final int upsdkDlDialog = 2131886731;

    private R$style() {
    }
}
