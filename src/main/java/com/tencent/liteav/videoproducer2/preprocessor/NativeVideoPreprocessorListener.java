/*
 * Passes frame callbacks from the Java preprocessor to a native listener that is held as a raw
 * pointer. Native code creates the object with that pointer and later calls reset to clear it.
 * After reset, frames are dropped silently.
 */
package com.tencent.liteav.videoproducer2.preprocessor;

import com.tencent.liteav.base.annotations.CalledByNative;
import com.tencent.liteav.base.annotations.JNINamespace;
import com.tencent.liteav.videobase.base.FaceDetectResult;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videoproducer.preprocessor.VideoPreprocessorListener;

@JNINamespace("liteav::video")
public class NativeVideoPreprocessorListener implements VideoPreprocessorListener
{
    private long mNativeVideoPreprocessorListener = 0L;

    @CalledByNative
    private NativeVideoPreprocessorListener(long nativePtr)
    {
        mNativeVideoPreprocessorListener = nativePtr;
    }

    /**
     * Synchronized with didProcessFrame, so the pointer cannot be cleared while a frame is being
     * handed to native code.
     */
    @CalledByNative
    private synchronized void reset()
    {
        mNativeVideoPreprocessorListener = 0;
    }

    @Override
    public synchronized void didProcessFrame(int textureId, PixelFrame videoFrame)
    {
        // Zero means native code has called reset or never attached, so the frame is not
        // forwarded.
        if (0 != mNativeVideoPreprocessorListener)
        {
            nativeDidProcessFrame(mNativeVideoPreprocessorListener, textureId, videoFrame);
        }
    }

    /**
     * Face detection results are accepted but not forwarded to native code.
     */
    public synchronized void didDetectFacePoints(int textureId, FaceDetectResult result)
    {
    }

    private static native void nativeDidProcessFrame(long nativePtr, int textureId, PixelFrame videoFrame);
}
