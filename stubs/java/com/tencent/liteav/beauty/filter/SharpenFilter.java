package com.tencent.liteav.beauty.filter;

/**
 * Stand-in for the Tencent LiteAV SDK's sharpen filter: the real SDK and its GL renderer are not
 * served. Frames pass through unchanged, so the sharpness takes no effect.
 */
public class SharpenFilter extends BaseBeautyFilter {
    public void setSharpness(float sharpness) {
    }
}
