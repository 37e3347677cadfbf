/*
 * Stand-in for the player host, which can't be had here: the interface a plug-in implements so
 * the host can create it, query it and send it requests.
 */
package com.tencent.liteav.txcplayer.ext.host;

import android.content.Context;

import java.util.Map;

public interface IPluginBase {
    void onCreate(Context context);

    void onDestroy();

    PluginInfo getPluginInfo();

    void handleSyncRequest(int mainKey, int subKey, Map<String, Object> paramMap, Map<String, Object> retMap);

    void handleAsyncRequest(int mainKey, int subKey, Map<String, Object> paramMap, PluginCallback callBack);
}
