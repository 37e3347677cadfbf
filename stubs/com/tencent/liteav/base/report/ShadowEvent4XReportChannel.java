/*
 * Stand-in for the SDK's native library, which can't be had here: a Robolectric shadow for
 * Event4XReportChannel's native methods. It keeps each packet sent, with its reliable flag, and
 * answers the cool-down time that the host's part set.
 */
package com.tencent.liteav.base.report;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@Implements(className = "com.tencent.liteav.base.report.Event4XReportChannel", isInAndroidSdk = false)
public class ShadowEvent4XReportChannel {
    /** A packet as the native side received it. */
    public static final class Packet {
        public final ByteBuffer bytes;
        public final boolean reliable;

        Packet(ByteBuffer bytes, boolean reliable) {
            this.bytes = bytes;
            this.reliable = reliable;
        }
    }

    private static final List<Packet> sPackets = new ArrayList<>();
    private static int sColdDownTime;

    public static List<Packet> getPackets() {
        return new ArrayList<>(sPackets);
    }

    public static void setColdDownTime(int coldDownTime) {
        sColdDownTime = coldDownTime;
    }

    /** Forgets all state, as a fresh native library would have. */
    public static void reset() {
        sPackets.clear();
        sColdDownTime = 0;
    }

    @Implementation
    protected static void nativeSendPacket(ByteBuffer bytes, boolean reliable) {
        sPackets.add(new Packet(bytes, reliable));
    }

    @Implementation
    protected static int nativeGetColdDownTime() {
        return sColdDownTime;
    }
}
