/*
 * Stand-in for the Monet video-processing SDK (a renderer, not rebuilt here): it keeps the state
 * the plug-in gives it and draws nothing.
 */
package com.tencent.monet.api.inputstream;

public class MonetSurfaceInputStream implements IMonetSurfaceInputStream {
    private final MonetSurfaceTexture mSurfaceTexture = new MonetSurfaceTexture(0);

    @Override
    public MonetSurfaceTexture getRenderObject() {
        return mSurfaceTexture;
    }
}
