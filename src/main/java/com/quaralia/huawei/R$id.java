/*
 * Holds integer resource identifiers for views, one static constant per view name, so code can
 * refer to views by name.
 */
package com.quaralia.huawei;

public final class R$id {
    public static final int action = 2131296307;
    public static final int allsize_textview = 2131296335;
    public static final int appsize_textview = 2131296339;
    public static final int cancel_bg = 2131296468;
    public static final int cancel_imageview = 2131296469;
    public static final int content_layout = 2131296552;
    public static final int content_textview = 2131296554;
    public static final int divider = 2131296581;
    public static final int download_info_progress = 2131296583;
    public static final int enable_service_text = 2131296597;
    public static final int hms_message_text = 2131296674;
    public static final int hms_progress_bar = 2131296675;
    public static final int hms_progress_text = 2131296676;
    public static final int name_layout = 2131296962;
    public static final int name_textview = 2131296963;
    public static final int scroll_layout = 2131297157;
    public static final int size_layout = 2131297193;
    public static final int third_app_dl_progress_text = 2131297278;
    public static final int third_app_dl_progressbar = 2131297279;
    public static final int third_app_warn_text = 2131297280;
    public static final int version_layout = 2131297464;
    public static final int version_textview = 2131297465;

    /**
     * Private so the class serves only as a namespace for its static identifiers and is never
     * instantiated.
     */
    private R$id() {
    }
}
