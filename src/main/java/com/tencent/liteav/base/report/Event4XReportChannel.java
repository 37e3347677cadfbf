/*
 * Static pass-through from Java to native code: SendPacket hands the ByteBuffer and the reliable
 * flag straight to nativeSendPacket, and GetColdDownTime returns the int from
 * nativeGetColdDownTime unchanged.
 */
package com.tencent.liteav.base.report;

import com.tencent.liteav.base.annotations.JNINamespace;

import java.nio.ByteBuffer;

@JNINamespace("liteav")
public class Event4XReportChannel {
    private static final String TAG = "Event4XReportChannel";

    public static void SendPacket(ByteBuffer bytes, boolean reliable) {
        nativeSendPacket(bytes, reliable);
    }

    public static int GetColdDownTime() {
        return nativeGetColdDownTime();
    }

    private static native void nativeSendPacket(ByteBuffer bytes, boolean reliable);

    private static native int nativeGetColdDownTime();
}
