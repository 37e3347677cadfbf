/*
 * Exposes video post-processing to a host player as a plugin. The host calls handleSyncRequest
 * with a sub-key and a parameter map. The matching handler takes a player and other typed values
 * out of the map and forwards them to the shared MonetProcessManager. When a result map is given,
 * it writes a Boolean under KEY_RET_PARAM1. onCreate has to run before requests, because it hands
 * the application context to the manager, which passes it to each per-player process it creates;
 * onDestroy stops every process.
 */
package com.tencent.liteav.monet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.ITXVCubePlayer;
import com.tencent.liteav.txcplayer.ext.host.IPluginBase;
import com.tencent.liteav.txcplayer.ext.host.PluginCallback;
import com.tencent.liteav.txcplayer.ext.host.PluginInfo;

import java.util.Map;

public class MonetPlugin implements IPluginBase {

    public static final String TAG  = "MonetPlugin";
    public static final boolean DEBUG = true;

    private Context              mAppContext;
    /**
     * Built in onCreate and cleared in onDestroy, so getPluginInfo returns null before the first
     * and after the second.
     */
    private PluginInfo           mPluginInfo;

    public MonetPlugin() {
    }

    private void handleAsyncRequestInner(int mainKey, int subKey, Map<String, Object> paramMap,
                                         PluginCallback callback) {
        LiteavLog.d(TAG, "[handleAsyncRequest], functionId|" + subKey);
    }

    private void handleSyncRequestInner(int mainKey, int subKey, Map<String, Object> paramMap,
                                   Map<String, Object> retMap) {
        LiteavLog.d(TAG, "[handleSyncRequest], functionId|" + subKey);
        // Sub-keys 100 to 105 each pick one handler; any other sub-key leaves retMap untouched,
        // and mainKey is not used for dispatch.
        switch (subKey) {
            case 100:
                doConnectPlayer(paramMap, retMap);
                break;
            case 101:
                doSetSurfaceBufferSize(paramMap, retMap);
                break;
            case 103:
                doStopMonet(paramMap, retMap);
                break;
            case 102:
                doUpdateMonetModule(paramMap, retMap);
                break;
            case 104:
                doIsSupportResolution(paramMap, retMap);
                break;
            case 105:
                onTouchEvent(paramMap, retMap);
                break;
        }
    }

    private void doConnectPlayer(Map<String, Object> paramMap, Map<String, Object> retMap) {
        if (paramMap == null) return;
        ITXVCubePlayer player = null;
        Surface renderSurface  = null;
        // Each value is type-checked before the cast, so a missing or wrongly typed entry leaves
        // the local null instead of throwing ClassCastException.
        if (paramMap.get("KEY_PARAM1") != null
                && paramMap.get("KEY_PARAM1") instanceof  ITXVCubePlayer) {
            player = (ITXVCubePlayer) paramMap.get("KEY_PARAM1");
        }
        if (paramMap.get("KEY_PARAM2") != null
                && paramMap.get("KEY_PARAM2") instanceof  Surface) {
            renderSurface = (Surface)paramMap.get("KEY_PARAM2");
        }
        LiteavLog.d(TAG, "[CONNECT_PLAYER], player=" + player + " ,renderSurface=" + renderSurface);
        // Without both a player and a surface nothing is connected and no result is written, so
        // the result map stays without KEY_RET_PARAM1.
        if (player == null || renderSurface == null) {
            return;
        }

        // The manager creates this player's process here on first use, so connect is normally the
        // first call for a player.
        boolean isSuccess = MonetProcessManager.getInstance().connectPlayer(player, renderSurface);
        if (retMap != null) {
            retMap.put("KEY_RET_PARAM1", isSuccess);
        }
    }

    private void doSetSurfaceBufferSize(Map<String, Object> paramMap, Map<String, Object> retMap) {
        if (paramMap == null) return;
        ITXVCubePlayer player = null;
        int width = 0;
        int height = 0;
        if (paramMap.get("KEY_PARAM1") != null
                && paramMap.get("KEY_PARAM1") instanceof  ITXVCubePlayer) {
            player = (ITXVCubePlayer) paramMap.get("KEY_PARAM1");
        }
        if (player == null) {
            return;
        }
        // The buffer size comes from the player's current video size, not from the parameter map;
        // for example a 1920x1080 video asks for a 1920x1080 buffer.
        width = player.getVideoWidth();
        height = player.getVideoHeight();
        LiteavLog.d(TAG, "[SetSurfaceBufferSize], width=" + width + " ,height=" + height);
        // Only width is checked here; a zero or negative height is rejected later by
        // MonetProcess.setSurfaceBufferSize, which then returns false.
        if (width <= 0) {
            return;
        }
        boolean isSuccess = MonetProcessManager.getInstance().setSurfaceBufferSize(player, width, height);
        if (retMap != null) {
            retMap.put("KEY_RET_PARAM1", isSuccess);
        }
    }

    /**
     * Stops the player's process and drops it from the manager; no result is written even when
     * retMap is given.
     */
    private void doStopMonet(Map<String, Object> paramMap, Map<String, Object> retMap) {
        if (paramMap == null) return;
        ITXVCubePlayer player = null;
        if (paramMap.get("KEY_PARAM1") != null
                && paramMap.get("KEY_PARAM1") instanceof  ITXVCubePlayer) {
            player = (ITXVCubePlayer) paramMap.get("KEY_PARAM1");
        }
        if (player != null) {
            MonetProcessManager.getInstance().stopPlayer(player);
        }
    }

    private void doUpdateMonetModule(Map<String, Object> paramMap, Map<String, Object> retMap) {
        if (paramMap == null) return;
        ITXVCubePlayer player = null;
        Integer monetModule = null;
        if (paramMap.get("KEY_PARAM1") != null
                && paramMap.get("KEY_PARAM1") instanceof  ITXVCubePlayer) {
            player = (ITXVCubePlayer)paramMap.get("KEY_PARAM1");
        }
        if (paramMap.get("KEY_PARAM2") != null
                && paramMap.get("KEY_PARAM2") instanceof Integer) {
            monetModule = (Integer) paramMap.get("KEY_PARAM2");
        }
        LiteavLog.d(TAG, "[UPDATE_MONET_MODULE], monetModule=" + monetModule);
        // Both values are needed; the module number is licence-checked and range-checked further
        // down in MonetProcess.updateModule, and no outcome is reported back.
        if (monetModule != null && player != null) {
            MonetProcessManager.getInstance().updateModule(player, monetModule);
        }
    }

    private void doIsSupportResolution(Map<String, Object> paramMap, Map<String, Object> retMap) {
        // Does not read paramMap, so it also answers when the map is null.
        boolean supportResolution = MonetCapability.isSupportResolution();
        LiteavLog.d(TAG, "[SUPPORT_RESOLUTION], supportResolution=" + supportResolution);
        if (retMap != null) {
            retMap.put("KEY_RET_PARAM1", supportResolution);
        }
    }

    /**
     * Touch input only has an effect once a VR module type has been set on the player's process,
     * because only then does that process hold a touch handler; otherwise the result is false.
     */
    private void onTouchEvent(Map<String, Object> paramMap, Map<String, Object> retMap) {
        if (paramMap == null) return;
        ITXVCubePlayer player = null;
        MotionEvent motionEvent = null;
        if (paramMap.get("KEY_PARAM1") != null
                && paramMap.get("KEY_PARAM1") instanceof  ITXVCubePlayer) {
            player = (ITXVCubePlayer)paramMap.get("KEY_PARAM1");
        }
        if (paramMap.get("KEY_PARAM2") != null
                && paramMap.get("KEY_PARAM2") instanceof MotionEvent) {
            motionEvent = (MotionEvent) paramMap.get("KEY_PARAM2");
        }
        if (player == null || motionEvent == null) {
            return;
        }
        boolean isSuccess = MonetProcessManager.getInstance().handleTouchEvent(player, motionEvent);
        if (retMap != null) {
            retMap.put("KEY_RET_PARAM1", isSuccess);
        }
    }

    private PluginInfo createPluginInfo () {
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.mPluginId = 2;
        pluginInfo.mPluginName = "monet";
        // Repeats this class's own fully qualified name.
        pluginInfo.mPluginClazzName = "com.tencent.liteav.monet.MonetPlugin";
        pluginInfo.mPluginVersion = 1;
        pluginInfo.mIsCorePlugin = true;
        return pluginInfo;
    }

    /**
     * 插件创建回调
     * @param context 上下文
     */
    @Override
    public void onCreate(Context context) {
        LiteavLog.d(TAG, "[onCreate]");
        // The manager passes this context to every MonetProcess it creates, so a process created
        // before onCreate would receive null.
        mAppContext = context;
        mPluginInfo = createPluginInfo();
        MonetProcessManager.getInstance().setContext(mAppContext);
    }

    /**
     * 插件销毁回调
     */
    @Override
    public void onDestroy() {
        LiteavLog.d(TAG, "[onDestroy]");
        mPluginInfo = null;
        // Stops every player's process and empties the manager's map, not only the players this
        // plugin instance saw.
        MonetProcessManager.getInstance().stopAll();
    }

    /**
     * 获取插件信息
     *
     * @return 插件的信息
     */
    @Override
    public PluginInfo getPluginInfo() {
        return mPluginInfo;
    }

    /**
     * 处理宿主同步调用的请求
     *
     * @param mainKey 命令主KEY
     * @param subKey 功能字KEY
     * @param paramMap 需要传入插件的参数map
     * @param retMap 插件返回数据map
     */
    @Override
    public void handleSyncRequest(int mainKey, int subKey, Map<String, Object> paramMap,
                                  Map<String, Object> retMap) {
        // Runs on the caller's thread; the manager synchronises only the connect and buffer-size
        // paths.
        handleSyncRequestInner(mainKey, subKey, paramMap, retMap);
    }

    /**
     * 处理宿主异步调用的请求
     *
     * @param mainKey 命令主KEY
     * @param subKey 功能字KEY
     * @param paramMap 需要传入插件的参数map
     * @param callBack 插件异步回调接口
     *
     */
    @Override
    public void handleAsyncRequest(int mainKey, int subKey, Map<String, Object> paramMap,
                                   PluginCallback callBack) {
        handleAsyncRequestInner(mainKey, subKey, paramMap, callBack);
    }
}
