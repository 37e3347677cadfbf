/*
 * Stand-in for the player host, which can't be had here: the callback the host hands with an
 * asynchronous request. The plug-in calls none of its members.
 */
package com.tencent.liteav.txcplayer.ext.host;

public interface PluginCallback {
}
