/*
 * Tests that NativeVideoPreprocessorListener hands each processed frame, with its texture id, to
 * the native side, where ShadowNativeVideoPreprocessorListener records it together with the peer
 * pointer. The listener hands nothing on once reset has run, or when its pointer is 0. The
 * recorded list is static, so tearDown clears it between tests.
 */
package com.tencent.liteav.videoproducer2.preprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.liteav.videobase.frame.PixelFrame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoPreprocessorListenerTest {
    @After
    public void tearDown() {
        ShadowNativeVideoPreprocessorListener.clearFrames();
    }

    /** As native code makes it: through the private constructor, with its peer's pointer. */
    private static NativeVideoPreprocessorListener listener(long nativePtr) {
        return ReflectionHelpers.callConstructor(NativeVideoPreprocessorListener.class,
                ClassParameter.from(long.class, nativePtr));
    }

    @Test
    public void framesGoToTheNativePeerUntilReset() {
        NativeVideoPreprocessorListener listener = listener(0x1234L);
        PixelFrame frame = new PixelFrame();
        listener.didProcessFrame(7, frame);
        // reset is not public, so it is called by reflection. After it, the frame with texture 8
        // must not be recorded, which leaves exactly one entry.
        ReflectionHelpers.callInstanceMethod(listener, "reset");
        listener.didProcessFrame(8, new PixelFrame());

        List<ShadowNativeVideoPreprocessorListener.Frame> frames = ShadowNativeVideoPreprocessorListener.getFrames();
        assertEquals(1, frames.size());
        assertEquals(0x1234L, frames.get(0).nativePtr);
        assertEquals(7, frames.get(0).textureId);
        // The peer receives the very PixelFrame object that was passed in.
        assertSame(frame, frames.get(0).frame);
    }

    @Test
    public void aListenerWithoutAPeerHandsNothingOn() {
        listener(0L).didProcessFrame(7, new PixelFrame());
        assertTrue(ShadowNativeVideoPreprocessorListener.getFrames().isEmpty());
    }
}
