/*
 * Turns single-finger drags into rotations of a VR panorama module. A down event records the start
 * point, each move passes the change since the previous event to rotateByDelta, and up or cancel
 * ends the drag. Only the larger axis of a move is applied, negated and scaled by 0.125.
 */
package com.tencent.liteav.monet;

import android.view.MotionEvent;

import com.tencent.monet.api.module.singleinput.IMonetVRPanoramaModule;

public class PanoramaTouchHandler {

    /**
     * Set on a down event; cleared by an up or cancel only when that drag made no rotation, and
     * moves while it is false are ignored.
     */
    private boolean touchActive;
    private boolean hasRotated;
    private float lastX;
    private float lastY;

    private IMonetVRPanoramaModule panoramaModule;

    public PanoramaTouchHandler(IMonetVRPanoramaModule panoramaModule) {
        this.panoramaModule = panoramaModule;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so secondary-pointer events match no case; every
        // event, handled or not, returns true.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getRawX();
                float y = event.getRawY();
                lastX = x;
                lastY = y;
                touchActive = true;
                hasRotated = false;
            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // After a rotation the drag state is left as is, and touchActive stays true until
                // the next down event resets it.
                if (hasRotated) {
                    return true;
                }
                touchActive = false;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX();
                float y = event.getRawY();

                float dx = x - lastX;
                float dy = y - lastY;
                rotateByDelta(dx, dy);
                // The last point moves even when the delta is too small to rotate, so drags of 3
                // pixels or less per event never rotate.
                lastX = x;
                lastY = y;
            }
            break;
        }

        return true;
    }

    private void rotateByDelta(float dx, float dy) {
        if (!touchActive) {
            return;
        }

        // Movement of up to 3 pixels on both axes is ignored.
        if (Math.abs(dx) <= 3.0f && Math.abs(dy) <= 3.0f) {
            return;
        }

        // Example: dx 40 and dy 10 rotate by -5 on the first axis only; dx 2 and dy -24 rotate by
        // 3 on the second.
        if (Math.abs(dx) >= Math.abs(dy)) {
            panoramaModule.doRotate(-1 * dx * 0.125f, 0.0f, 0.0f);
        } else {
            panoramaModule.doRotate(0.0f, -1 * dy * 0.125f, 0.0f);
        }
        hasRotated = true;
    }
}
