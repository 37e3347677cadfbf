/*
 * Stand-in for the player host, which can't be had here: what a plug-in tells the host about
 * itself. The host creates the plug-in from mPluginClazzName.
 */
package com.tencent.liteav.txcplayer.ext.host;

public class PluginInfo {
    public int mPluginId;
    public String mPluginName;
    public String mPluginClazzName;
    public int mPluginVersion;
    public boolean mIsCorePlugin;
}
