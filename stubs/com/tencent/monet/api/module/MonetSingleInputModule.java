/*
 * Stand-in for the Monet video-processing SDK (a renderer, not rebuilt here): it keeps the state
 * the plug-in gives it and draws nothing.
 */
package com.tencent.monet.api.module;

/**
 * A processing module known by its name; the stand-in does no processing.
 */
public class MonetSingleInputModule implements IMonetSingleInputModule {
    private final String mName;

    public MonetSingleInputModule(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
