/*
 * Tests that TrtcGetGateway.getGateway returns the gateway field of the Wi-Fi service's DhcpInfo,
 * which it reaches through the context held by ContextUtils. It returns 0 when no context is set
 * or when the context has no Wi-Fi service. tearDown clears that shared context.
 */
package com.tencent.trtc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.tencent.liteav.base.ContextUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrtcGetGatewayTest {
    @After
    public void tearDown() {
        ContextUtils.initApplicationContext(null);
    }

    @Test
    public void theGatewayIsTheDhcpGatewayAndZeroWithoutAContext() {
        // This runs before any context is set, and getGateway gives 0 rather than failing.
        assertEquals(0, new TrtcGetGateway().getGateway());

        Context app = RuntimeEnvironment.getApplication();
        ContextUtils.initApplicationContext(app);
        DhcpInfo dhcpInfo = new DhcpInfo();
        // The test checks only that this int comes back exactly as stored.
        dhcpInfo.gateway = 0x0101A8C0;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcpInfo);
        assertEquals(0x0101A8C0, new TrtcGetGateway().getGateway());
    }

    @Test
    public void theGatewayIsZeroOnADeviceWithoutWifi() {
        // A wrapper that answers null for the Wi-Fi service stands for a device without Wi-Fi,
        // while every other service still resolves normally.
        ContextUtils.initApplicationContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return Context.WIFI_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        });
        assertEquals(0, new TrtcGetGateway().getGateway());
    }
}
