/*
 * Base for GPU frame interceptors: start and stop run the onStart and onStop hooks at most once
 * per start-stop cycle, and subclasses supply processFrame.
 */
package com.tencent.liteav.videobase.chain;

import com.tencent.liteav.videobase.frame.FrameConfig;
import com.tencent.liteav.videobase.frame.VideoFrame;

/**
 * 处理帧拦截器
 */
public abstract class GPUInterceptor
{
    boolean mStarted = false;

    public final void start(FrameConfig frameConfig)
    {
        if (mStarted)
        {
            return;
        }
        onStart(frameConfig);
        // Set only after onStart returns, so if onStart throws, the interceptor stays unstarted
        // and a later start tries again.
        mStarted = true;
    }

    public abstract VideoFrame processFrame(long timestamp, VideoFrame videoFrame);

    public final void stop()
    {
        if (!mStarted)
        {
            return;
        }
        onStop();
        mStarted = false;
    }

    protected void onStart(FrameConfig frameConfig)
    {
    }

    protected void onStop()
    {
    }
}
