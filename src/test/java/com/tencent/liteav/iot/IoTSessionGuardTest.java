/*
 * Shows that the session classes are gated by the engine's state. Before initSDK they answer
 * NOT_INITIALIZED, and after init but before login they answer NOT_LOGGED_IN. uninitSDK drops the
 * login, so later calls answer NOT_INITIALIZED again. The open flags kept by the Shadow classes
 * confirm that refused calls never reach the device.
 */
package com.tencent.liteav.iot;

import static com.tencent.liteav.iot.IoTTesting.Answer;
import static com.tencent.liteav.iot.IoTTesting.config;
import static com.tencent.liteav.iot.IoTTesting.engine;
import static com.tencent.liteav.iot.IoTTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IoTSessionGuardTest {
    @After
    public void tearDown() {
        IoTTesting.shutdown();
    }

    @Test
    public void sessionCallsAreRefusedBeforeInit() {
        Answer<Void> call = new Answer<>();
        // A refused asynchronous call still answers through its callback after idle, with a
        // non-empty message.
        TXIoTCallSession.getInstance().call("alice", null, call);
        idle();
        assertEquals(TXIoTError.NOT_INITIALIZED, call.errCode);
        assertFalse(call.errMsg.isEmpty());
        assertEquals(TXIoTError.NOT_INITIALIZED, TXIoTCallSession.getInstance().openCamera(true, null));
        assertFalse(ShadowIoTCallSessionImpl.isCameraOpen());
    }

    @Test
    public void sessionCallsAreRefusedAfterInitUntilLogin() {
        engine().initSDK(config());
        Answer<java.util.List<TXIoTDataModelSession.ResultItem>> report = new Answer<>();
        TXIoTDataModelSession.getInstance().reportProperty(Collections.emptyList(), report);
        idle();
        // A count of one shows the refusal is delivered exactly once, even for an empty property
        // list.
        assertEquals(1, report.calls);
        assertEquals(TXIoTError.NOT_LOGGED_IN, report.errCode);
        assertEquals(TXIoTError.NOT_LOGGED_IN, TXIoTAITalkSession.getInstance().sendText("hello"));
        assertEquals(TXIoTError.NOT_LOGGED_IN, TXIoTMonitorSession.getInstance().openMicrophone());
        assertFalse(ShadowIoTMonitorSessionImpl.isMicrophoneOpen());
    }

    @Test
    public void uninitClearsTheLogin() {
        IoTTesting.initAndLogin();
        engine().uninitSDK();
        // After uninit the answer is NOT_INITIALIZED rather than NOT_LOGGED_IN, so the init check
        // comes before the login check.
        assertEquals(TXIoTError.NOT_INITIALIZED, TXIoTAITalkSession.getInstance().interrupt());
    }
}
