/*
 * Checks that packets sent through Event4XReportChannel reach the shadow as the same buffer
 * objects, in sending order and with their reliable flags. It also checks that the cool-down time
 * set on the shadow is what GetColdDownTime returns.
 */
package com.tencent.liteav.base.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Event4XReportChannelTest {
    @After
    public void tearDown() {
        // Clears the shadow's static record after each test, so packets and settings don't carry
        // into the next one.
        ShadowEvent4XReportChannel.reset();
    }

    @Test
    public void packetsAndTheCoolDownTimeCrossToNativeCodeUnchanged() {
        ByteBuffer first = ByteBuffer.wrap(new byte[] {1, 2});
        ByteBuffer second = ByteBuffer.wrap(new byte[] {3});
        Event4XReportChannel.SendPacket(first, true);
        Event4XReportChannel.SendPacket(second, false);
        List<ShadowEvent4XReportChannel.Packet> packets = ShadowEvent4XReportChannel.getPackets();
        // assertSame, not assertEquals: the test requires the very buffer object to be passed
        // through.
        assertSame(first, packets.get(0).bytes);
        assertTrue(packets.get(0).reliable);
        assertSame(second, packets.get(1).bytes);
        assertFalse(packets.get(1).reliable);

        ShadowEvent4XReportChannel.setColdDownTime(30);
        assertEquals(30, Event4XReportChannel.GetColdDownTime());
    }
}
