package com.tencent.liteav.beauty.filter;

/**
 * Stand-in for the Tencent LiteAV SDK's base beauty filter: the real SDK and its GL renderer are
 * not served. A frame is a GL texture id; a filter that uses a frame buffer renders into its own
 * (a texture id of its own, given at initialize), otherwise the frame passes through. The levels
 * take no effect on the pixels.
 */
public class BaseBeautyFilter {
    private static int textures;
    protected int outputWidth;
    protected int outputHeight;
    private boolean useFrameBuffer;
    private int frameBufferTexture;

    public void setUseFrameBuffer(boolean useFrameBuffer) {
        this.useFrameBuffer = useFrameBuffer;
    }

    public boolean initialize() {
        frameBufferTexture = useFrameBuffer ? ++textures : 0;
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
        return frameBufferTexture != 0 ? frameBufferTexture : inputImageTexture;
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
