/*
 * Tests the start and stop guard of GPUInterceptor with a subclass that counts its onStart and
 * onStop calls and passes frames through unchanged. A start while already started runs no second
 * onStart, and a stop runs onStop only after a successful start. An onStart that throws leaves the
 * interceptor unstarted, so the next start calls onStart again.
 */
package com.tencent.liteav.videobase.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tencent.liteav.videobase.frame.FrameConfig;
import com.tencent.liteav.videobase.frame.VideoFrame;

import org.junit.Test;

public class GPUInterceptorTest {
    private static class CountingInterceptor extends GPUInterceptor {
        int starts;
        int stops;
        /**
         * When set, onStart throws after it has counted the call, so a failed start still adds to
         * starts.
         */
        boolean failStart;

        @Override
        protected void onStart(FrameConfig frameConfig) {
            starts++;
            if (failStart) {
                throw new IllegalStateException("no GL context");
            }
        }

        @Override
        protected void onStop() {
            stops++;
        }

        @Override
        public VideoFrame processFrame(long timestamp, VideoFrame videoFrame) {
            return videoFrame;
        }
    }

    @Test
    public void startsOnceAndStopsOnlyWhenStarted() {
        CountingInterceptor interceptor = new CountingInterceptor();
        // A stop before any start must not reach onStop.
        interceptor.stop();
        interceptor.start(new FrameConfig());
        // This second start comes while already started, so starts stays at 1.
        interceptor.start(new FrameConfig());
        interceptor.stop();
        interceptor.stop();
        assertEquals(1, interceptor.starts);
        assertEquals(1, interceptor.stops);
    }

    @Test
    public void aThrowingStartLeavesItUnstartedSoTheNextStartTriesAgain() {
        CountingInterceptor interceptor = new CountingInterceptor();
        interceptor.failStart = true;
        try {
            interceptor.start(new FrameConfig());
            fail();
        } catch (IllegalStateException expected) {
        }
        // The failed start left the interceptor unstarted, so this stop does not call onStop.
        interceptor.stop();
        assertEquals(0, interceptor.stops);
        interceptor.failStart = false;
        interceptor.start(new FrameConfig());
        assertEquals(2, interceptor.starts);
    }
}
