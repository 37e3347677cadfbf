/*
 * Runs one Monet SDK pipeline for one player. The player renders into a Surface built on the SDK's
 * input texture, and the processor, with its module chain, writes to an output stream that draws
 * onto the host's render surface. init has to be called first: it builds the processor, both
 * streams and the modules, then starts the processor with no module selected. connectPlayer and
 * setSurfaceBufferSize wire up surfaces and sizes. updateModule swaps the modules in the chain
 * after licence and resolution checks, and stop tears the pipeline down. The isInitSuccess and
 * isModuleLoaded flags gate these later calls.
 */
package com.tencent.liteav.monet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.ITXVCubePlayer;
import com.tencent.liteav.txcplayer.ext.host.HostEngine;
import com.tencent.monet.api.IMonetProcessor;
import com.tencent.monet.api.IMonetProxyFactory;
import com.tencent.monet.api.MonetContext;
import com.tencent.monet.api.MonetSDK;
import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.inputstream.MonetSurfaceTexture;
import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.module.singleinput.IMonetModuleChain;
import com.tencent.monet.api.module.singleinput.IMonetVRPanoramaModule;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;

import java.util.HashMap;
import java.util.Map;

public class MonetProcess {

    /**
     * Input texture of the SDK's surface input stream; null until initMonet gets that far, so
     * connectPlayer and setSurfaceBufferSize return false before then.
     */
    private MonetSurfaceTexture surfaceTexture = null;
    private Surface playerSurface;
    private IMonetSurfaceInputStream surfaceInputStream;
    private IMonetSurfaceOutputStream surfaceOutputStream;

    private IMonetProcessor monetProcessor;
    private MonetContext monetContext;

    private IMonetSingleInputModule moduleChain;

    private Context appContext;
    /**
     * -1 matches no module type, so the first updateModule call, even with 0, is never skipped as
     * a repeat.
     */
    private int currentModuleType = -1;
    private IMonetSingleInputModule asrModule;
    private IMonetSingleInputModule superResolutionModule;
    private IMonetSingleInputModule denoiseModule;
    private IMonetSingleInputModule vrPanoramaModule;

    private boolean isInitSuccess;
    private boolean isModuleLoaded;
    /**
     * Shorter side of the last accepted buffer size; 0 until setSurfaceBufferSize succeeds, so SR
     * types are allowed while no size is known.
     */
    private int videoMinSize = 0;
    /**
     * Set only when a VR module type is selected; handleTouchEvent returns false while it is null.
     */
    private PanoramaTouchHandler touchHandler;

    public static final String TAG  = "MonetPlugin-Process";

    /**
     * Detaches the render surface and releases the player's Surface before the processor is
     * destroyed. Clearing the flags makes connectPlayer, setSurfaceBufferSize and updateModule
     * fail afterwards; the other fields are not cleared.
     */
    private void release() {
        if (surfaceOutputStream != null) {
            surfaceOutputStream.updateSurface(null);
        }
        if (playerSurface != null) {
            playerSurface.release();
        }

        if (monetProcessor != null) {
            monetProcessor.destroy();
            monetProcessor = null;
        }
        isModuleLoaded = false;
        currentModuleType = -1;
        isInitSuccess = false;
    }

    private void initMonet() {
        // A failed SDK init leaves the processor and streams null, so later calls fail or do
        // nothing.
        if (!MonetSDK.initSDK(appContext)) {
            LiteavLog.e(TAG, "[initMonet] fail !!!!");
            isInitSuccess = false;
            return;
        }
        try {
            IMonetProxyFactory factory = MonetSDK.createMonetProxyFactory();
            // A null factory returns with isInitSuccess still at its default false.
            if (factory == null) {
                return;
            }

            monetProcessor = factory.createMonetProcessor();
            // All modules and streams below are created with the context that initialize returns.
            monetContext = monetProcessor.initialize();
            moduleChain = factory.createSingleInputModule(monetContext, "MonetModuleChain");
            asrModule = factory.createSingleInputModule(monetContext, "MonetASRModule");
            superResolutionModule = factory.createSingleInputModule(monetContext, "MonetTMESuperResolutionModule");
            denoiseModule = factory.createSingleInputModule(monetContext, "MonetTMEDenoiseModule");

            surfaceInputStream = factory.createSurfaceInputStream(monetContext);
            surfaceOutputStream = factory.createSurfaceOutputStream(monetContext);

            surfaceTexture = surfaceInputStream.getRenderObject();
            // The chain is loaded once, with the ASR module in it, and the processor is started;
            // updateModule(null) then leaves it with no module until updateModule selects one.
            // Only after these steps do both flags become true.
            if (!isModuleLoaded) {
                ((IMonetModuleChain) moduleChain).addSingleModule(asrModule);
                monetProcessor.loadModule(moduleChain, surfaceInputStream, surfaceOutputStream);
                monetProcessor.run();
                monetProcessor.updateModule(null);

                isInitSuccess = true;
                isModuleLoaded = true;
            }
        } catch (Exception e) {
            LiteavLog.e(TAG, "startMonet error : " + e);
            // Objects assigned before the exception stay set, but the false flag blocks
            // connectPlayer and setSurfaceBufferSize.
            isInitSuccess = false;
        }
    }

    /**
     * Always returns true; whether initialisation worked shows only through the isInitSuccess
     * checks in connectPlayer and setSurfaceBufferSize.
     */
    public boolean init(Context context) {
        this.appContext = context;
        initMonet();
        return true;
    }

    public boolean connectPlayer(ITXVCubePlayer player, Surface renderSurface) {
        LiteavLog.d(TAG, "[connectPlayer], player = " + player + " ,renderSurface =" + renderSurface
                + " ,mIsInitSuccess=" + isInitSuccess);
        if (!isInitSuccess) {
            LiteavLog.e(TAG, "[connectPlayer], player = " + player + " error, init fail!!, return false");
            return false;
        }
        try {
            if (surfaceTexture == null) {
                return false;
            }
            if (surfaceOutputStream == null) {
                return false;
            }
            // The player now renders into a new Surface on the SDK's texture rather than the
            // screen, and the host's renderSurface becomes the output target. The Surface of an
            // earlier connect is released.
            if (playerSurface != null) {
                playerSurface.release();
            }
            playerSurface = new Surface(surfaceTexture);
            player.setSurface(playerSurface);
            surfaceOutputStream.updateSurface(renderSurface);
            LiteavLog.i(TAG, "[connectPlayer], player = " + player + " connect success");
        } catch (Exception e) {
            LiteavLog.e(TAG, "connectPlayer error : " + e);
            return false;
        }
        return true;
    }

    public boolean setSurfaceBufferSize(int width, int height) {
        LiteavLog.d(TAG, "[setSurfaceBufferSize], width=" + width + " ,height=" + height);
        if (!isInitSuccess) {
            LiteavLog.e(TAG, "setSurfaceBufferSize error, init fail!!, return false");
            return false;
        }
        // Zero or negative sizes are refused; for example 1280x0 returns false and leaves the
        // earlier size and videoMinSize in place.
        if (surfaceTexture == null || width <= 0 || height <= 0) {
            return false;
        }

        // The texture's buffer size and its recorded width and height are set together so they
        // agree.
        surfaceTexture.setDefaultBufferSize(width, height);
        surfaceTexture.width(width);
        surfaceTexture.height(height);
        // Example: 1920x1080 gives 1080, which makes isLargeResolution true and blocks SR types;
        // 1280x720 gives 720 and allows them.
        videoMinSize = Math.min(width, height);
        return true;
    }

    /**
     * Sends host request 1 without parameters. The licence counts as valid only when the host
     * writes an Integer of at least 1 under KEY_RET_PARAM1; an absent or non-Integer reply stays 0
     * and is invalid.
     */
    private boolean isLicenseValid() {
        Map<String, Object> retParamMap = new HashMap<>();
        HostEngine.getInstance().sendSyncRequestHandleByHost(1, null, retParamMap);
        Integer feature = 0;
        if (retParamMap.get("KEY_RET_PARAM1") != null
                && retParamMap.get("KEY_RET_PARAM1") instanceof  Integer) {
            feature = (Integer) retParamMap.get("KEY_RET_PARAM1");
        }
        LiteavLog.d(TAG, "[isMonetLicenseValid], feature = " + feature);
        if (feature == null || feature < 1) {
            return false;
        }

        return true;
    }

    /**
     * Sends the feature number with host request 3 and returns the Boolean the host writes back;
     * any other reply, or none, gives false.
     */
    private static boolean checkFeatureAuth(int feature) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("KEY_PARAM1", feature);

        Map<String, Object> retParamMap = new HashMap<>();
        HostEngine.getInstance().sendSyncRequestHandleByHost(3, paramMap, retParamMap);
        Boolean result = false;
        if (retParamMap.get("KEY_RET_PARAM1") != null
                && retParamMap.get("KEY_RET_PARAM1") instanceof  Boolean) {
            result = (Boolean) retParamMap.get("KEY_RET_PARAM1");
        }
        LiteavLog.i(TAG, "[checkFeatureAuth], feature = " + feature + " ,result = " + result);
        return result;
    }

    private boolean isLargeResolution() {
        return videoMinSize >= 1080;
    }

    private boolean isVRModuleType(int moduleType) {
        return (moduleType == 11) || (moduleType == 12);
    }

    private boolean isSRModuleType(int moduleType) {
        return (moduleType == 2) || (moduleType == 1);
    }

    /**
     * Selects this player's processing. 0 clears the module, 1 uses the ASR module, 2 uses denoise
     * followed by super-resolution, and 11 and 12 use the VR panorama module with VR type 1 or 2.
     * Checks run in this order: licence, resolution, pipeline state, then repeat of the current
     * type.
     */
    public void updateModule(int moduleType) {
        // SR types need a valid host licence and VR types need feature 128 granted; other types, 0
        // included, make no host query.
        if ((isSRModuleType(moduleType) && !isLicenseValid())
                || (isVRModuleType(moduleType) && !checkFeatureAuth(128))) {
            LiteavLog.e(TAG,"[updateModule], error, reason = license is invalid!!");
            return;
        }

        // SR is refused rather than replaced when the video's shorter side is 1080 or more, and
        // the current module stays as it was.
        if ((isSRModuleType(moduleType) && isLargeResolution())) {
            LiteavLog.w(TAG,"video resolution is large or equal to 1080P, skip SR. (mVideoMinSize=" +
                    videoMinSize +")");
            return;
        }
        try {
            LiteavLog.d(TAG,"[updateModule], moduleType=" + moduleType);
            if (monetProcessor == null || !isModuleLoaded) {
                LiteavLog.e(TAG,"[updateModule], updateModule fail, not init or process not start");
                return;
            }

            // Selecting the current type again does nothing, so a repeated VR selection keeps its
            // existing touch handler.
            if (moduleType == currentModuleType) {
                LiteavLog.i(TAG,"[updateModule], do not need to updateModule, " +
                        "mCurrentMonetModule=monetModule, monetModule=" + moduleType);
                return;
            }

            // Type 0 detaches the chain from the processor but leaves its modules inside; the next
            // non-zero type removes them first.
            if (moduleType == 0) {
                monetProcessor.updateModule(null);
                currentModuleType = moduleType;
            } else {
                ((IMonetModuleChain) moduleChain).removeSingleModule(asrModule);
                ((IMonetModuleChain) moduleChain).removeSingleModule(denoiseModule);
                ((IMonetModuleChain) moduleChain).removeSingleModule(superResolutionModule);
                // All known modules are removed before new ones are added, so the chain holds only
                // the selected ones; the VR module is removed only once it exists.
                if (vrPanoramaModule != null) {
                    ((IMonetModuleChain) moduleChain).removeSingleModule(vrPanoramaModule);
                }

                if (moduleType == 1) {
                    ((IMonetModuleChain) moduleChain).addSingleModule(asrModule);
                    monetProcessor.updateModule(moduleChain);
                } else if (moduleType == 2) {
                    ((IMonetModuleChain) moduleChain).addSingleModule(denoiseModule);
                    ((IMonetModuleChain) moduleChain).addSingleModule(superResolutionModule);
                    monetProcessor.updateModule(moduleChain);
                } else if (moduleType == 11 || moduleType == 12) {
                    // The VR module is created on first use and reused afterwards; a null factory
                    // returns before currentModuleType changes, so the same type can be tried
                    // again.
                    if (vrPanoramaModule == null) {
                        IMonetProxyFactory factory = MonetSDK.createMonetProxyFactory();
                        if (factory == null) {
                            return;
                        }
                        vrPanoramaModule = factory.createSingleInputModule(monetContext, "MonetVRPanoramaModule");
                    }
                    ((IMonetModuleChain) moduleChain).addSingleModule(vrPanoramaModule);
                    if (vrPanoramaModule instanceof IMonetVRPanoramaModule) {
                        // A new touch handler with clean drag state is made on each switch into a
                        // VR type, before the VR type is set and the sensor enabled.
                        touchHandler = new PanoramaTouchHandler((IMonetVRPanoramaModule) vrPanoramaModule);
                        if (moduleType == 11) {
                            ((IMonetVRPanoramaModule) vrPanoramaModule).setVRType(1);
                        } else {
                            ((IMonetVRPanoramaModule) vrPanoramaModule).setVRType(2);
                        }
                        ((IMonetVRPanoramaModule) vrPanoramaModule).enableSensor(true);
                    }
                    monetProcessor.updateModule(moduleChain);
                } else {
                    LiteavLog.e(TAG,"[updateModule], monetModule:" + moduleType + " not match");
                }
                // Also recorded for an unmatched type, after the chain was emptied above.
                currentModuleType = moduleType;
            }

        } catch (Exception e) {
            // An exception part-way leaves currentModuleType unchanged, so the next call with the
            // same type tries again.
            LiteavLog.e(TAG,"[updateModule] error : " + e);
        }
    }

    public void stop() {
        LiteavLog.d(TAG,"[stop]");
        try {
            // Nothing to tear down unless initMonet loaded the chain; a second stop does nothing
            // because release clears isModuleLoaded.
            if (monetProcessor == null || !isModuleLoaded) {
                return;
            }
            // The module is detached before release destroys the processor.
            monetProcessor.updateModule(null);
            release();
        } catch (Exception e) {
            LiteavLog.e(TAG,"[stop] error : " + e);
        }
    }

    public boolean handleTouchEvent(MotionEvent motionEvent) {
        // Touch is forwarded only after a VR type has been selected.
        if (touchHandler != null) {
            return touchHandler.handleTouchEvent(motionEvent);
        }
        return false;
    }

}
