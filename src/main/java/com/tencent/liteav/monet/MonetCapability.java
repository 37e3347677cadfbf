package com.tencent.liteav.monet;

import android.os.Build;

/**
 * What the device the plug-in runs on can do.
 */
public class MonetCapability {
    private MonetCapability() {
    }

    /**
     * Super resolution needs a 64-bit device on Android 5.0 or later.
     */
    public static boolean isSupportResolution() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
