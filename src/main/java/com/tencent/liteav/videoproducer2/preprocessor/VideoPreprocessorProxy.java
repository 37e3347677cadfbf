/*
 * Wrapper for native code that builds a VideoPreprocessor from the application context, with its
 * own BeautyProcessor, and forwards every call to it. Native code drives the lifecycle through
 * initialize and uninitialize. In between, it feeds frames through processFrame and registers
 * listeners per tag, giving output size and formats as raw ints.
 */
package com.tencent.liteav.videoproducer2.preprocessor;

import android.graphics.Bitmap;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.annotations.CalledByNative;
import com.tencent.liteav.base.annotations.JNINamespace;
import com.tencent.liteav.beauty.watermark.Watermark;
import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videobase.chain.GPUInterceptor;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.videobase.GLContextProvider;
import com.tencent.liteav.videobase.videobase.Size;
import com.tencent.liteav.videoproducer.capture.CaptureSourceInterface;
import com.tencent.liteav.videoproducer.preprocessor.BeautyProcessor;
import com.tencent.liteav.videoproducer.preprocessor.VideoPreprocessor;
import com.tencent.liteav.videoproducer.preprocessor.VideoPreprocessorListener;

import java.util.List;

/**
 * 视频预处理包装类
 */
@JNINamespace("liteav::video")
public class VideoPreprocessorProxy
{
    /**
     * The only delegate, created in the constructor; every public method forwards to it.
     */
    private final VideoPreprocessor mVideoPreprocessor;

    @CalledByNative
    public VideoPreprocessorProxy()
    {
        // The beauty processor and the preprocessor each receive their own new GLContextProvider,
        // not a shared one.
        final BeautyProcessor beautyProcessor = new BeautyProcessor(ContextUtils.getApplicationContext(), false, new GLContextProvider());
        mVideoPreprocessor = new VideoPreprocessor(ContextUtils.getApplicationContext(), beautyProcessor, new GLContextProvider());
    }

    @CalledByNative
    public void initialize()
    {
        mVideoPreprocessor.initialize();
    }

    @CalledByNative
    public void setSharedGLContext(Object eglContext10)
    {
        mVideoPreprocessor.setSharedGLContext(eglContext10);
    }

    @CalledByNative
    public void setSourceType(CaptureSourceInterface.SourceType sourceType)
    {
        mVideoPreprocessor.setSourceType(sourceType);
    }

    @CalledByNative
    public boolean processFrame(PixelFrame frame)
    {
        // The boolean result comes unchanged from the wrapped preprocessor.
        return mVideoPreprocessor.processFrame(frame);
    }

    @CalledByNative
    public void registerVideoProcessedListener(int tag, int width, int height, int pixelBufferType,
                                               int pixelFormatType, boolean needProcessResult, VideoPreprocessorListener listener)
    {
        // Raw ints from native code become typed values before delegation; for example, width 720
        // and height 1280 become Size(720, 1280), and the two format codes go through each enum's
        // fromValue.
        final Size size = new Size(width, height);
        final GLConstants.PixelBufferType outBufferType = GLConstants.PixelBufferType.fromValue(pixelBufferType);
        final GLConstants.PixelFormatType outFormatType = GLConstants.PixelFormatType.fromValue(pixelFormatType);
        mVideoPreprocessor.registerVideoProcessedListener(tag, size, outBufferType, outFormatType, needProcessResult,
                listener);
    }

    @CalledByNative
    public void unregisterVideoProcessedListener(int tag, VideoPreprocessorListener listener)
    {
        // Only the tag and listener are forwarded; size and format are not needed to unregister.
        mVideoPreprocessor.unregisterVideoProcessedListener(tag, listener);
    }

    @CalledByNative
    public boolean setGreenScreenFile(String filePath, boolean loop)
    {
        // Returns the preprocessor's own success flag for the file; the loop flag is passed
        // through as given.
        return mVideoPreprocessor.setGreenScreenFile(filePath, loop);
    }

    public void setGreenScreenParam(GLConstants.GLScaleType scaleType, boolean mirror)
    {
        mVideoPreprocessor.setGreenScreenParam(scaleType, mirror);
    }

    @CalledByNative
    public void setFilterMixLevel(float level)
    {
        mVideoPreprocessor.setFilterMixLevel(level);
    }

    @CalledByNative
    public void setLookupImage(Bitmap filterBitmap)
    {
        mVideoPreprocessor.setLookupImage(filterBitmap);
    }

    @CalledByNative
    public void setFilterGroupImages(float mixRatio1, Bitmap filterBitmap1,
                                     float mixRatio2, Bitmap filterBitmap2, float mixRatio3)
    {
        // Two lookup bitmaps, each preceded by its mix ratio, plus a third ratio with no bitmap,
        // all forwarded in the same order.
        mVideoPreprocessor.setFilterGroupImages(mixRatio1, filterBitmap1, mixRatio2, filterBitmap2, mixRatio3);
    }

    @CalledByNative
    public void setWatermark(Bitmap watermarkBitmap, float xOffset, float yOffset, float widthRatio)
    {
        // The offsets and width ratio are forwarded unchanged; setWatermarkList below takes a list
        // of Watermark objects instead of a single bitmap.
        mVideoPreprocessor.setWatermark(watermarkBitmap, xOffset, yOffset, widthRatio);
    }

    @CalledByNative
    public void setWatermarkList(List<Watermark> watermarkList)
    {
        mVideoPreprocessor.setWatermarkList(watermarkList);
    }

    @CalledByNative
    public void setGaussianBlurLevel(float level)
    {
        mVideoPreprocessor.setGaussianBlurLevel(level);
    }

    @CalledByNative
    public void updateHomeOrientation(int orientation)
    {
        mVideoPreprocessor.updateHomeOrientation(orientation);
    }

    @CalledByNative
    public void uninitialize()
    {
        // Counterpart to initialize; the proxy keeps its delegate afterwards, so the same object
        // holds the same preprocessor.
        mVideoPreprocessor.uninitialize();
    }

    @CalledByNative
    public BeautyProcessor getBeautyProcessor()
    {
        // Gives native code direct access to the beauty processor built in the constructor.
        return mVideoPreprocessor.getBeautyProcessor();
    }

    @CalledByNative
    public void setInterceptorBeforeWatermark(GPUInterceptor interceptor)
    {
        // The interceptor is passed straight through; this proxy never calls its start or stop
        // itself.
        mVideoPreprocessor.setInterceptorBeforeWatermark(interceptor);
    }
}
