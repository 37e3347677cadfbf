/*
 * Stand-in for the Monet video-processing SDK (a renderer, not rebuilt here): it keeps the state
 * the plug-in gives it and draws nothing.
 */
package com.tencent.monet.api;

import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.inputstream.MonetSurfaceInputStream;
import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.module.MonetSingleInputModule;
import com.tencent.monet.api.module.singleinput.MonetModuleChain;
import com.tencent.monet.api.module.singleinput.MonetVRPanoramaModule;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;
import com.tencent.monet.api.outputstream.MonetSurfaceOutputStream;

public class MonetProxyFactory implements IMonetProxyFactory {
    private static volatile MonetProcessor sLastProcessor;

    /**
     * The processor this stand-in made last, for the host's part to look at.
     */
    public static MonetProcessor lastProcessor() {
        return sLastProcessor;
    }

    @Override
    public IMonetProcessor createMonetProcessor() {
        sLastProcessor = new MonetProcessor();
        return sLastProcessor;
    }

    @Override
    public IMonetSingleInputModule createSingleInputModule(MonetContext context, String moduleName) {
        if ("MonetModuleChain".equals(moduleName)) {
            return new MonetModuleChain();
        }
        if ("MonetVRPanoramaModule".equals(moduleName)) {
            return new MonetVRPanoramaModule();
        }
        return new MonetSingleInputModule(moduleName);
    }

    @Override
    public IMonetSurfaceInputStream createSurfaceInputStream(MonetContext context) {
        return new MonetSurfaceInputStream();
    }

    @Override
    public IMonetSurfaceOutputStream createSurfaceOutputStream(MonetContext context) {
        return new MonetSurfaceOutputStream();
    }
}
