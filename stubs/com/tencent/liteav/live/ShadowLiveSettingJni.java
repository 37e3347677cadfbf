/*
 * Stand-in for the SDK's native library, which can't be had here: a Robolectric shadow for
 * LiveSettingJni's native methods. It keeps the user id and app id it was handed.
 */
package com.tencent.liteav.live;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.tencent.liteav.live.LiveSettingJni", isInAndroidSdk = false)
public class ShadowLiveSettingJni {
    private static String sUserId;
    private static String sAppId;

    public static String getUserId() {
        return sUserId;
    }

    public static String getAppId() {
        return sAppId;
    }

    @Implementation
    protected static void nativeSetUserId(String userId) {
        sUserId = userId;
    }

    @Implementation
    protected static void nativeSetAppId(String appId) {
        sAppId = appId;
    }
}
