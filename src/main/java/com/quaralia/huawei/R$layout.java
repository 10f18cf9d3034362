/*
 * Holds integer resource identifiers for layouts as constants in a class that cannot be
 * instantiated.
 */
package com.quaralia.huawei;

public final class R$layout {
    public static final int activity_endisable_service = 2131492902;
    public static final int hms_download_progress = 2131493015;
    public static final int upsdk_app_dl_progress_dialog = 2131493103;
    public static final int upsdk_ota_update_view = 2131493104;

    private R$layout() {
    }
}
