package com.quaralia.epointhandwrite.util;

/**
 * 签名板保存在本地缓存中的设置
 */
public class SignPad {
    /**
     * 画笔颜色在 CommonUtils.paintColors 中的下标
     */
    public static final String SIGN_PAINT_COLOR = "sign_paint_color";
    /**
     * 画笔粗细（2 到 7）
     */
    public static final String SIGN_PAINT_WIDTH = "sign_paint_width";
}
