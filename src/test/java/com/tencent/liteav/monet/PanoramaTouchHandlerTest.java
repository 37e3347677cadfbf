/*
 * Checks how PanoramaTouchHandler turns drags into rotations of a MonetVRPanoramaModule, read back
 * through getRotation: which axis moves, by how much per pixel, the small-move threshold, and the
 * need for a prior down.
 */
package com.tencent.liteav.monet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.tencent.monet.api.module.singleinput.MonetVRPanoramaModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanoramaTouchHandlerTest {
    private final MonetVRPanoramaModule mModule = new MonetVRPanoramaModule();
    private final PanoramaTouchHandler mHandler = new PanoramaTouchHandler(mModule);

    private boolean touch(int action, float x, float y) {
        // Builds a single-pointer event at x,y and returns whether the handler consumed it.
        return mHandler.handleTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aDragRotatesAlongItsDominantAxisAtAnEighthPerPixelInverted() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // From 100,100 to 140,110 the x delta of 40 dominates, giving 40/8 = 5, inverted to -5 on
        // the first axis. The next move, from 140,110 to 132,150, is dx -8 and dy 40, so y
        // dominates and only the second axis gets -5.
        touch(MotionEvent.ACTION_MOVE, 140, 110);
        assertArrayEquals(new float[] {-5f, 0f, 0f}, mModule.getRotation(), 0f);
        touch(MotionEvent.ACTION_MOVE, 132, 150);
        assertArrayEquals(new float[] {-5f, -5f, 0f}, mModule.getRotation(), 0f);
    }

    @Test
    public void movesOfThreePixelsOrLessAreIgnoredButStillAdvance() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Each move is 3 pixels on both axes, not above the threshold, so nothing rotates. The
        // second move is measured from 103,97, not from the down point; otherwise its 6-pixel
        // offset would have rotated.
        touch(MotionEvent.ACTION_MOVE, 103, 97);
        touch(MotionEvent.ACTION_MOVE, 106, 94);
        assertArrayEquals(new float[] {0f, 0f, 0f}, mModule.getRotation(), 0f);
    }

    @Test
    public void nothingRotatesWithoutADownOrAfterAnUpWithoutRotation() {
        // A move before any down, and a move after an up, both leave the rotation at zero.
        touch(MotionEvent.ACTION_MOVE, 180, 100);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 180, 100);
        assertArrayEquals(new float[] {0f, 0f, 0f}, mModule.getRotation(), 0f);
    }
}
