/*
 * Stand-in for the player host, which can't be had here: the host's player, which decodes into
 * whatever Surface it is given and knows its video size. The example and the tests play with it.
 */
package com.tencent.liteav.txcplayer;

import android.view.Surface;

public class HostPlayer implements ITXVCubePlayer {
    public Surface surface;
    public int width;
    public int height;

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }
}
