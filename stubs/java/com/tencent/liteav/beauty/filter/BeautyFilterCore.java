package com.tencent.liteav.beauty.filter;

/**
 * Stand-in for the Tencent LiteAV SDK's smoothing/whitening/ruddy filter: the real SDK and its GL
 * renderer are not served. Frames pass through unchanged, so the levels take no effect.
 */
public class BeautyFilterCore extends BaseBeautyFilter {
    public void setSmoothLevel(float level) {
    }

    public void setRuddyLevel(float level) {
    }

    public void setWhiteningLevel(float level) {
    }
}
