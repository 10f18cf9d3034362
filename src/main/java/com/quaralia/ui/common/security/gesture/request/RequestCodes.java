package com.quaralia.ui.common.security.gesture.request;

/**
 * 手势、指纹页面的请求码
 */
public class RequestCodes {
    /**
     * No requestCode extra: the lock screens then act as the app lock.
     */
    public static final int NO_REQUEST_CODE = -1;
    public static final int DEFAULT_REQUEST_CODE = NO_REQUEST_CODE;

    public static final int REQUEST_CREATE_GESTURE = 0x2101;
    public static final int REQUEST_VERIFY_GESTURE = 0x2102;
    public static final int REQUEST_FINGER_LOGIN = 0x2103;
}
