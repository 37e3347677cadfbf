/*
 * Drives the Monet plugin as a host player would. The plugin is loaded by class name, created with
 * the application context, and sent synchronous requests keyed by subKey with parameters under
 * KEY_PARAM1 and KEY_PARAM2. The tests show subKey 100 connecting a player to a render surface
 * through a Monet processor, 101 sizing the input buffer, 102 selecting a module, 103 stopping,
 * 104 reporting capability and 105 passing touch events. Answers come back in the ret map under
 * KEY_RET_PARAM1, and MonetProxyFactory.lastProcessor exposes the processor the plugin made so
 * tests can inspect its surfaces, modules and lifecycle.
 */
package com.tencent.liteav.monet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.MotionEvent;
import android.view.Surface;

import com.tencent.liteav.txcplayer.HostPlayer;
import com.tencent.liteav.txcplayer.ext.host.IPluginBase;
import com.tencent.liteav.txcplayer.ext.host.PluginInfo;
import com.tencent.monet.api.MonetProcessor;
import com.tencent.monet.api.MonetProxyFactory;
import com.tencent.monet.api.inputstream.MonetSurfaceTexture;
import com.tencent.monet.api.module.singleinput.MonetModuleChain;
import com.tencent.monet.api.outputstream.MonetSurfaceOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MonetPluginTest {
    private IPluginBase mPlugin;
    private final HostPlayer mPlayer = new HostPlayer();

    @Before
    public void setUp() throws Exception {
        PluginInfo info = new PluginInfo();
        info.mPluginClazzName = "com.tencent.liteav.monet.MonetPlugin";
        // Reflection mirrors how a host builds a plugin from PluginInfo.mPluginClazzName, so
        // MonetPlugin needs a no-argument constructor.
        mPlugin = (IPluginBase) Class.forName(info.mPluginClazzName).getDeclaredConstructor().newInstance();
        mPlugin.onCreate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mPlugin.onDestroy();
    }

    /**
     * Each request uses key 0 and a fresh ret map. An empty map means the plugin wrote no result,
     * which several tests treat as a refusal, as distinct from an answer of false.
     */
    private Map<String, Object> request(int subKey, Object param1, Object param2) {
        Map<String, Object> params = new HashMap<>();
        params.put("KEY_PARAM1", param1);
        params.put("KEY_PARAM2", param2);
        Map<String, Object> ret = new HashMap<>();
        mPlugin.handleSyncRequest(0, subKey, params, ret);
        return ret;
    }

    private static Surface newSurface() {
        return new Surface(new SurfaceTexture(0));
    }

    private static MonetSurfaceOutputStream output(MonetProcessor processor) {
        return (MonetSurfaceOutputStream) processor.getOutputStream();
    }

    @Test
    public void theHostGetsThePluginInfoUntilDestroy() {
        PluginInfo info = mPlugin.getPluginInfo();
        assertEquals("monet", info.mPluginName);
        assertEquals(MonetPlugin.class.getName(), info.mPluginClazzName);
        // An async request with a null callback must not throw. After onDestroy the plugin info is
        // gone, and tearDown then calls onDestroy a second time, which must also be tolerated.
        mPlugin.handleAsyncRequest(0, 100, new HashMap<>(), null);
        mPlugin.onDestroy();
        assertNull(mPlugin.getPluginInfo());
    }

    @Test
    public void connectRendersThePlayerThroughMonetToTheHostSurface() {
        Surface render = newSurface();
        assertEquals(true, request(100, mPlayer, render).get("KEY_RET_PARAM1"));
        MonetProcessor processor = MonetProxyFactory.lastProcessor();
        // Connecting gives the player a surface from Monet, while the host's render surface
        // becomes the processor's output. The processor runs with only MonetASRModule loaded and
        // no module active.
        assertNotNull(mPlayer.surface);
        assertSame(render, output(processor).getSurface());
        assertTrue(processor.isRunning());
        assertEquals("[MonetASRModule]", ((MonetModuleChain) processor.getLoadedModule()).getModules().toString());
        assertNull(processor.getActiveModule());
    }

    @Test
    public void aSecondConnectReusesTheProcessAndRetargetsItsOutput() {
        request(100, mPlayer, newSurface());
        MonetProcessor processor = MonetProxyFactory.lastProcessor();
        Surface other = newSurface();
        // A second connect keeps the same processor and only swaps its output surface for other.
        assertEquals(true, request(100, mPlayer, other).get("KEY_RET_PARAM1"));
        assertSame(processor, MonetProxyFactory.lastProcessor());
        assertSame(other, output(processor).getSurface());
    }

    @Test
    public void stopDetachesAndDestroysAndTheNextConnectMakesANewProcess() {
        request(100, mPlayer, newSurface());
        MonetProcessor first = MonetProxyFactory.lastProcessor();
        // Stop writes no result, destroys the processor and detaches its output surface, so the
        // next connect has to build a new processor.
        assertTrue(request(103, mPlayer, null).isEmpty());
        assertTrue(first.isDestroyed());
        assertNull(output(first).getSurface());
        assertEquals(true, request(100, mPlayer, newSurface()).get("KEY_RET_PARAM1"));
        assertNotSame(first, MonetProxyFactory.lastProcessor());
    }

    @Test
    public void bufferSizeFollowsThePlayersVideoSizeOnceItHasOne() {
        request(100, mPlayer, newSurface());
        // Before the player reports a video size, the buffer request writes nothing. With 1280x720
        // it sizes the input texture to match, and a zero height answers false rather than
        // nothing.
        assertTrue(request(101, mPlayer, null).isEmpty());
        mPlayer.width = 1280;
        mPlayer.height = 720;
        assertEquals(true, request(101, mPlayer, null).get("KEY_RET_PARAM1"));
        MonetSurfaceTexture texture = MonetProxyFactory.lastProcessor().getInputStream().getRenderObject();
        assertEquals(1280, texture.width());
        assertEquals(720, texture.height());
        mPlayer.height = 0;
        assertEquals(false, request(101, mPlayer, null).get("KEY_RET_PARAM1"));
    }

    @Test
    public void licenceGatedModulesAreRefusedAndLeaveTheModuleAsItWas() {
        request(100, mPlayer, newSurface());
        MonetProcessor processor = MonetProxyFactory.lastProcessor();
        // Module codes 1, 2, 11 and 12 are each refused without a result and leave the processor
        // as connect left it, and a touch afterwards answers false.
        for (int module : new int[] {1, 2, 11, 12}) {
            assertTrue(request(102, mPlayer, module).isEmpty());
        }
        assertNull(processor.getActiveModule());
        assertEquals("[MonetASRModule]", ((MonetModuleChain) processor.getLoadedModule()).getModules().toString());
        assertEquals(false, request(105, mPlayer, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0))
                .get("KEY_RET_PARAM1"));

        // Module 0 also leaves no module active.
        request(102, mPlayer, 0);
        assertNull(processor.getActiveModule());
    }

    @Test
    public void capabilityFollowsTheDevice() {
        // Capability is true on the default Robolectric device and false once no 64-bit ABIs are
        // listed. The finally block restores the static field so later tests see the original
        // list.
        assertEquals(true, request(104, null, null).get("KEY_RET_PARAM1"));
        String[] abis = Build.SUPPORTED_64_BIT_ABIS;
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_64_BIT_ABIS", new String[0]);
        try {
            assertEquals(false, request(104, null, null).get("KEY_RET_PARAM1"));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_64_BIT_ABIS", abis);
        }
    }

    @Test
    public void unknownSubKeysAndMissingParametersWriteNoResult() {
        // Unknown subKey 99, a missing surface, a missing player, a player of the wrong type and a
        // missing touch event all leave ret empty rather than answering false.
        assertTrue(request(99, mPlayer, newSurface()).isEmpty());
        assertTrue(request(100, mPlayer, null).isEmpty());
        assertTrue(request(100, null, newSurface()).isEmpty());
        assertTrue(request(101, "not a player", null).isEmpty());
        assertTrue(request(105, mPlayer, null).isEmpty());
    }
}
