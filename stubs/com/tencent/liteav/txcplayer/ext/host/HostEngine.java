/*
 * Stand-in for the player host, which can't be had here: the requests a plug-in sends to the host.
 * The host answers the licence requests, and this stand-in holds no licence: request 1 (licensed
 * feature level) answers 0 and request 3 (is a feature authorised) answers false, always.
 */
package com.tencent.liteav.txcplayer.ext.host;

import java.util.Map;

public class HostEngine {
    private static final HostEngine INSTANCE = new HostEngine();

    private HostEngine() {
    }

    public static HostEngine getInstance() {
        return INSTANCE;
    }

    public void sendSyncRequestHandleByHost(int request, Map<String, Object> paramMap, Map<String, Object> retMap) {
        if (retMap == null) {
            return;
        }
        if (request == 1) {
            retMap.put("KEY_RET_PARAM1", 0);
        } else if (request == 3) {
            retMap.put("KEY_RET_PARAM1", false);
        }
    }
}
