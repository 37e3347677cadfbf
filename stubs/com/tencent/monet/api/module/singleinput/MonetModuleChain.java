/*
 * Stand-in for the Monet video-processing SDK (a renderer, not rebuilt here): it keeps the state
 * the plug-in gives it and draws nothing.
 */
package com.tencent.monet.api.module.singleinput;

import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.module.MonetSingleInputModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its modules in the order they were added.
 */
public class MonetModuleChain extends MonetSingleInputModule implements IMonetModuleChain {
    private final List<IMonetSingleInputModule> mModules = new ArrayList<>();

    public MonetModuleChain() {
        super("MonetModuleChain");
    }

    @Override
    public void addSingleModule(IMonetSingleInputModule module) {
        mModules.add(module);
    }

    @Override
    public void removeSingleModule(IMonetSingleInputModule module) {
        mModules.remove(module);
    }

    public List<IMonetSingleInputModule> getModules() {
        return new ArrayList<>(mModules);
    }

    @Override
    public String toString() {
        return super.toString() + mModules;
    }
}
