/*
 * Declares native setters through which Java hands a user ID and an app ID to native code.
 */
package com.tencent.liteav.live;

import com.tencent.liteav.base.annotations.JNINamespace;

@JNINamespace("liteav")
public class LiveSettingJni {
    public static native void nativeSetUserId(String userId);

    public static native void nativeSetAppId(String appId);
}
