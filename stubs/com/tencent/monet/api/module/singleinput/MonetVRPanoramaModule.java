/*
 * Stand-in for the Monet video-processing SDK (a renderer, not rebuilt here): it keeps the state
 * the plug-in gives it and draws nothing.
 */
package com.tencent.monet.api.module.singleinput;

import com.tencent.monet.api.module.MonetSingleInputModule;

/**
 * Keeps the view's rotation, summed over every doRotate, its VR type and its sensor flag.
 */
public class MonetVRPanoramaModule extends MonetSingleInputModule implements IMonetVRPanoramaModule {
    private final float[] mRotation = new float[3];
    private int mVRType;
    private boolean mSensorEnabled;

    public MonetVRPanoramaModule() {
        super("MonetVRPanoramaModule");
    }

    @Override
    public void doRotate(float x, float y, float z) {
        mRotation[0] += x;
        mRotation[1] += y;
        mRotation[2] += z;
    }

    @Override
    public void setVRType(int vrType) {
        mVRType = vrType;
    }

    @Override
    public void enableSensor(boolean enable) {
        mSensorEnabled = enable;
    }

    public float[] getRotation() {
        return mRotation.clone();
    }
}
