/*
 * Stand-in for the Monet video-processing SDK (a renderer, not rebuilt here): it keeps the state
 * the plug-in gives it and draws nothing.
 */
package com.tencent.monet.api.outputstream;

import android.view.Surface;

public class MonetSurfaceOutputStream implements IMonetSurfaceOutputStream {
    private Surface mSurface;

    @Override
    public void updateSurface(Surface surface) {
        mSurface = surface;
    }

    /**
     * The surface processed frames are drawn to; null when detached.
     */
    public Surface getSurface() {
        return mSurface;
    }
}
