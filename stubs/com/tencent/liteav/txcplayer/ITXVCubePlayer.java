/*
 * Stand-in for the player host, which can't be had here: the player that hosts the Monet plug-in,
 * with only the members the plug-in calls. The host provides the implementation; HostPlayer is a
 * plain one.
 */
package com.tencent.liteav.txcplayer;

import android.view.Surface;

public interface ITXVCubePlayer {
    void setSurface(Surface surface);

    int getVideoWidth();

    int getVideoHeight();
}
