/*
 * Checks that both static setters pass their strings unchanged to the native layer, as recorded by
 * ShadowLiveSettingJni.
 */
package com.tencent.liteav.live;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveSettingJniTest {
    @Test
    public void bothSettersReachNativeCode() {
        LiveSettingJni.nativeSetUserId("user-42");
        LiveSettingJni.nativeSetAppId("1400000001");
        assertEquals("user-42", ShadowLiveSettingJni.getUserId());
        assertEquals("1400000001", ShadowLiveSettingJni.getAppId());
    }
}
