/*
 * Stand-in for the Monet video-processing SDK (a renderer, not rebuilt here): it keeps the state
 * the plug-in gives it and draws nothing.
 */
package com.tencent.monet.api.inputstream;

import android.graphics.SurfaceTexture;

/**
 * The texture the player decodes into; it keeps the video size it was given.
 */
public class MonetSurfaceTexture extends SurfaceTexture {
    private int mWidth;
    private int mHeight;

    public MonetSurfaceTexture(int texName) {
        super(texName);
    }

    public void width(int width) {
        mWidth = width;
    }

    public void height(int height) {
        mHeight = height;
    }

    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }
}
