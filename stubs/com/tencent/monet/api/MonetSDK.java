/*
 * Stand-in for the Monet video-processing SDK (a renderer, not rebuilt here): it keeps the state
 * the plug-in gives it and draws nothing.
 */
package com.tencent.monet.api;

import android.content.Context;

public class MonetSDK {
    private MonetSDK() {
    }

    public static boolean initSDK(Context context) {
        return context != null;
    }

    public static IMonetProxyFactory createMonetProxyFactory() {
        return new MonetProxyFactory();
    }
}
