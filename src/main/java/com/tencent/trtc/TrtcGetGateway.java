/*
 * Gives native code the gateway address from the device's Wi-Fi DHCP info as an int, through a
 * Java object that native code creates and then calls.
 */
package com.tencent.trtc;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.annotations.CalledByNative;
import com.tencent.liteav.base.annotations.JNINamespace;

@JNINamespace("trtc")
class TrtcGetGateway {
    private static final String TAG = "TrtcBaseGetGateway";

    /**
     * Has an empty body and is marked CalledByNative, so native code can create the object before
     * it calls getGateway.
     */
    @CalledByNative
    TrtcGetGateway() {
    }

    /**
     * Returns 0 when there is no application context, the device has no Wi-Fi service or the
     * DHCP lookup throws IllegalStateException.
     */
    @CalledByNative
    public int getGateway() {
        Context context = ContextUtils.getApplicationContext();

        if (context == null) {
            return 0;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return 0;
        }

        // gw starts at 0, so the fallback value is returned when the DHCP lookup throws.
        int gw = 0;
        try {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            gw = dhcpInfo.gateway;
        } catch (IllegalStateException e) {
            // Only the exception message is logged, not the stack trace.
            LiteavLog.e(TAG, "getGateway error " + e.getMessage());
        }

        return gw;
    }
}
