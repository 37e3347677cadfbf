/*
 * An empty class with no members; it holds no frame data itself.
 */
package com.tencent.liteav.videobase.frame;

public class VideoFrame {
}
