/*
 * Stand-in for the Monet video-processing SDK (a renderer, not rebuilt here): it keeps the state
 * the plug-in gives it and draws nothing.
 */
package com.tencent.monet.api;

import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;

/**
 * Records what the plug-in hands the processor and draws nothing: loadModule keeps the module and
 * both streams, updateModule replaces the active module, initialize returns a new empty context
 * each call, and run and destroy only set flags that the getters expose.
 */
public class MonetProcessor implements IMonetProcessor {
    private IMonetSingleInputModule mLoadedModule;
    private IMonetSurfaceInputStream mInputStream;
    private IMonetSurfaceOutputStream mOutputStream;
    private IMonetSingleInputModule mActiveModule;
    private boolean mRunning;
    private boolean mDestroyed;

    @Override
    public MonetContext initialize() {
        return new MonetContext();
    }

    @Override
    public void loadModule(IMonetSingleInputModule module, IMonetSurfaceInputStream inputStream,
                           IMonetSurfaceOutputStream outputStream) {
        mLoadedModule = module;
        mInputStream = inputStream;
        mOutputStream = outputStream;
    }

    @Override
    public void run() {
        mRunning = true;
    }

    @Override
    public void updateModule(IMonetSingleInputModule module) {
        mActiveModule = module;
    }

    @Override
    public void destroy() {
        mRunning = false;
        mDestroyed = true;
    }

    public IMonetSingleInputModule getLoadedModule() {
        return mLoadedModule;
    }

    public IMonetSurfaceInputStream getInputStream() {
        return mInputStream;
    }

    public IMonetSurfaceOutputStream getOutputStream() {
        return mOutputStream;
    }

    /**
     * The module the last updateModule set; null when frames pass through unprocessed.
     */
    public IMonetSingleInputModule getActiveModule() {
        return mActiveModule;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
