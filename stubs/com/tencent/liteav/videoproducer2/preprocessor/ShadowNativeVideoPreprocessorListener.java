/*
 * Stand-in for the SDK's native library, which can't be had here: a Robolectric shadow for
 * NativeVideoPreprocessorListener's native method. It keeps each frame handed on, by the native
 * peer's pointer and the texture id.
 */
package com.tencent.liteav.videoproducer2.preprocessor;

import com.tencent.liteav.videobase.frame.PixelFrame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(className = "com.tencent.liteav.videoproducer2.preprocessor.NativeVideoPreprocessorListener",
        isInAndroidSdk = false)
public class ShadowNativeVideoPreprocessorListener {
    /** A frame as the native peer received it. */
    public static final class Frame {
        public final long nativePtr;
        public final int textureId;
        public final PixelFrame frame;

        Frame(long nativePtr, int textureId, PixelFrame frame) {
            this.nativePtr = nativePtr;
            this.textureId = textureId;
            this.frame = frame;
        }
    }

    private static final List<Frame> sFrames = new ArrayList<>();

    public static List<Frame> getFrames() {
        return new ArrayList<>(sFrames);
    }

    /**
     * Forgets the frames, as a fresh native library would. Not named reset: Robolectric would
     * take a shadow method of that name for the listener's own reset().
     */
    public static void clearFrames() {
        sFrames.clear();
    }

    @Implementation
    protected static void nativeDidProcessFrame(long nativePtr, int textureId, PixelFrame videoFrame) {
        sFrames.add(new Frame(nativePtr, textureId, videoFrame));
    }
}
