package com.tencent.liteav.videoproducer.preprocessor;

import com.tencent.liteav.videobase.frame.PixelFrame;

/**
 * Receives each frame the preprocessor has finished with.
 */
public interface VideoPreprocessorListener {
    void didProcessFrame(int textureId, PixelFrame videoFrame);
}
