/*
 * Holds integer resource identifiers for strings, one static constant per name, in a class that
 * cannot be instantiated. The names fall into four groups: app_name, an hms_ group, two push_cat_
 * entries and an upsdk_ group. Within each group the values rise in the same order as the listed
 * names.
 */
package com.quaralia.huawei;

public final class R$string {
    public static final int app_name = 2131820643;
    /**
     * First of thirty consecutive hms_ identifiers, running from 2131821027 up to hms_update_title
     * at 2131821056.
     */
    public static final int hms_abort = 2131821027;
    public static final int hms_abort_message = 2131821028;
    public static final int hms_base_google = 2131821029;
    public static final int hms_base_vmall = 2131821030;
    public static final int hms_bindfaildlg_message = 2131821031;
    public static final int hms_bindfaildlg_title = 2131821032;
    public static final int hms_cancel = 2131821033;
    public static final int hms_check_failure = 2131821034;
    public static final int hms_check_no_update = 2131821035;
    public static final int hms_checking = 2131821036;
    public static final int hms_confirm = 2131821037;
    public static final int hms_download_failure = 2131821038;
    public static final int hms_download_no_space = 2131821039;
    public static final int hms_download_retry = 2131821040;
    public static final int hms_downloading = 2131821041;
    public static final int hms_downloading_loading = 2131821042;
    public static final int hms_downloading_new = 2131821043;
    public static final int hms_gamebox_name = 2131821044;
    public static final int hms_install = 2131821045;
    public static final int hms_install_message = 2131821046;
    public static final int hms_push_channel = 2131821047;
    public static final int hms_push_google = 2131821048;
    public static final int hms_push_vmall = 2131821049;
    public static final int hms_retry = 2131821050;
    public static final int hms_update = 2131821051;
    public static final int hms_update_continue = 2131821052;
    public static final int hms_update_message = 2131821053;
    public static final int hms_update_message_new = 2131821054;
    public static final int hms_update_nettype = 2131821055;
    public static final int hms_update_title = 2131821056;
    /**
     * The two push_cat_ identifiers sit next to each other, 2131821263 and 2131821264.
     */
    public static final int push_cat_body = 2131821263;
    public static final int push_cat_head = 2131821264;
    /**
     * First of twenty-four consecutive upsdk_ identifiers, running from 2131821458 up to
     * upsdk_updating at 2131821481.
     */
    public static final int upsdk_app_dl_installing = 2131821458;
    public static final int upsdk_app_download_info_new = 2131821459;
    public static final int upsdk_app_size = 2131821460;
    public static final int upsdk_app_version = 2131821461;
    public static final int upsdk_cancel = 2131821462;
    public static final int upsdk_checking_update_prompt = 2131821463;
    public static final int upsdk_choice_update = 2131821464;
    public static final int upsdk_connect_server_fail_prompt_toast = 2131821465;
    public static final int upsdk_detail = 2131821466;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131821467;
    public static final int upsdk_install = 2131821468;
    public static final int upsdk_no_available_network_prompt_toast = 2131821469;
    public static final int upsdk_ota_app_name = 2131821470;
    public static final int upsdk_ota_cancel = 2131821471;
    public static final int upsdk_ota_force_cancel_new = 2131821472;
    public static final int upsdk_ota_notify_updatebtn = 2131821473;
    public static final int upsdk_ota_title = 2131821474;
    public static final int upsdk_storage_utils = 2131821475;
    public static final int upsdk_store_url = 2131821476;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131821477;
    public static final int upsdk_third_app_dl_install_failed = 2131821478;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131821479;
    public static final int upsdk_update_check_no_new_version = 2131821480;
    public static final int upsdk_updating = 2131821481;

    /**
     * Private constructor: the class exists only to hold these static constants.
     */
    private R$string() {
    }
}
