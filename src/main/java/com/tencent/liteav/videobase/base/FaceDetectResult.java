/*
 * An empty class with no fields or methods; only its type matters.
 */
package com.tencent.liteav.videobase.base;

public class FaceDetectResult {
}
