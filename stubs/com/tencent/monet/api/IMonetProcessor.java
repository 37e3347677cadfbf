/*
 * Stand-in for the Monet video-processing SDK (a renderer, not rebuilt here): it keeps the state
 * the plug-in gives it and draws nothing.
 */
package com.tencent.monet.api;

import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;

public interface IMonetProcessor {
    MonetContext initialize();

    void loadModule(IMonetSingleInputModule module, IMonetSurfaceInputStream inputStream,
                    IMonetSurfaceOutputStream outputStream);

    void run();

    void updateModule(IMonetSingleInputModule module);

    void destroy();
}
