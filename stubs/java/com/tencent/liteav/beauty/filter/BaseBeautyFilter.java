package com.tencent.liteav.beauty.filter;

/**
 * Stand-in for the Tencent LiteAV SDK's base beauty filter: the real SDK and its GL renderer are
 * not served. A frame (a GL texture id) passes through unchanged; the levels take no effect.
 */
public class BaseBeautyFilter {
    protected int outputWidth;
    protected int outputHeight;

    public void setUseFrameBuffer(boolean useFrameBuffer) {
    }

    public boolean initialize() {
        return true;
    }

    public boolean init(int frameWidth, int frameHeight) {
        setSize(frameWidth, frameHeight);
        return initialize();
    }

    public void setSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int process(int inputImageTexture) {
        return inputImageTexture;
    }

    public void setSmooth(int value) {
    }

    public void setRuddy(int value) {
    }

    public void setWhitening(int value) {
    }

    public void setSharpen(int value) {
    }

    public void destroy() {
    }
}
