/*
 * Exercises the device engine's lifecycle and callbacks: init, login, logout and uninit, dynamic
 * registration, NTP time, the experiment API, and how raw native event and log codes are turned
 * into states and levels for listeners. mListener writes each log and state change into mEvents as
 * a short string, so a test can compare a whole sequence against one list. Callbacks are posted to
 * the main looper, so tests run idle before reading an Answer. IoTSessionGuard's inited and
 * logged-in flags are checked alongside the engine's own result codes. tearDown removes the
 * listener and shuts down so that no state carries into the next test.
 */
package com.tencent.liteav.iot;

import static com.tencent.liteav.iot.IoTTesting.Answer;
import static com.tencent.liteav.iot.IoTTesting.config;
import static com.tencent.liteav.iot.IoTTesting.device;
import static com.tencent.liteav.iot.IoTTesting.engine;
import static com.tencent.liteav.iot.IoTTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.liteav.iot.TXIoTDeviceEngine.DeviceState;
import com.tencent.liteav.iot.TXIoTDeviceEngine.LogLevel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IoTDeviceEngineTest {
    private final List<String> mEvents = new ArrayList<>();
    /**
     * A state change is recorded as old>new, so OFFLINE>ONLINE is a move from OFFLINE to ONLINE. A
     * log entry keeps only its level, not its text.
     */
    private final TXIoTDeviceEngine.Listener mListener = new TXIoTDeviceEngine.Listener() {
        @Override
        public void onLog(LogLevel level, String log) {
            mEvents.add("log " + level);
        }

        @Override
        public void onDeviceStateChanged(DeviceState oldState, DeviceState newState) {
            mEvents.add(oldState + ">" + newState);
        }
    };

    @After
    public void tearDown() {
        engine().removeListener(mListener);
        IoTTesting.shutdown();
    }

    @Test
    public void initLoginLogoutAndUninitReachTheAppOnTheMainThread() {
        engine().addListener(mListener);
        assertEquals(TXIoTError.SUCCESS, engine().initSDK(config()));
        Answer<Void> login = new Answer<>();
        engine().login(device(), login);
        // Zero calls before idle shows that login answers through the main looper and never
        // inline.
        assertEquals(0, login.calls);
        idle();
        assertTrue(login.success);
        assertTrue(IoTSessionGuard.isLoggedIn());

        Answer<Void> logout = new Answer<>();
        engine().logout(logout);
        idle();
        assertTrue(logout.success);
        assertFalse(IoTSessionGuard.isLoggedIn());
        assertEquals(TXIoTError.SUCCESS, engine().uninitSDK());
        // The expected order is one INFO log, then one state change for login and one for logout;
        // uninitSDK adds no event of its own.
        assertEquals(Arrays.asList("log INFO", "OFFLINE>ONLINE", "ONLINE>OFFLINE"), mEvents);
        // Uninit is not idempotent in its result: a second call reports NOT_INITIALIZED.
        assertEquals(TXIoTError.NOT_INITIALIZED, engine().uninitSDK());
    }

    @Test
    public void loginFailuresReachTheCallbackWithCodeAndMessage() {
        // Login before initSDK must fail with NOT_INITIALIZED. The other two failures happen after
        // init: an empty secret and a logout with no login, which gives NOT_CONNECTED. All three
        // answers are read after one idle.
        Answer<Void> beforeInit = new Answer<>();
        engine().login(device(), beforeInit);
        engine().initSDK(config());
        TXIoTDeviceEngine.DeviceInfo noSecret = device();
        noSecret.deviceSecret = "";
        Answer<Void> invalid = new Answer<>();
        engine().login(noSecret, invalid);
        Answer<Void> logout = new Answer<>();
        engine().logout(logout);
        idle();
        assertEquals(TXIoTError.NOT_INITIALIZED, beforeInit.errCode);
        assertEquals(TXIoTError.INVALID_ARGUMENT, invalid.errCode);
        assertFalse(invalid.errMsg.isEmpty());
        assertEquals(TXIoTError.NOT_CONNECTED, logout.errCode);
        assertFalse(IoTSessionGuard.isLoggedIn());
    }

    @Test
    public void dynamicRegisterDerivesTheSameSecretFromTheSameDevice() {
        Answer<String> first = new Answer<>();
        Answer<String> again = new Answer<>();
        Answer<String> other = new Answer<>();
        Answer<String> empty = new Answer<>();
        // The same productId, deviceId and productSecret must give the same secret, and a
        // different deviceId must give a different one. The checks rely on the derivation being
        // deterministic, and an empty deviceId is refused.
        engine().dynamicRegister(registerParams("door-1"), first);
        engine().dynamicRegister(registerParams("door-1"), again);
        engine().dynamicRegister(registerParams("door-2"), other);
        engine().dynamicRegister(registerParams(""), empty);
        idle();
        assertFalse(first.value.isEmpty());
        assertEquals(first.value, again.value);
        assertNotEquals(first.value, other.value);
        assertEquals(TXIoTError.INVALID_ARGUMENT, empty.errCode);
    }

    @Test
    public void ntpTimeIsReadyOnlyAfterInit() {
        Answer<Long> before = new Answer<>();
        engine().getNTPTime(before);
        engine().initSDK(config());
        Answer<Long> after = new Answer<>();
        // start is read before the request, so after.value, compared against currentTimeMillis,
        // must be no earlier than it.
        long start = System.currentTimeMillis();
        engine().getNTPTime(after);
        idle();
        assertEquals(TXIoTError.NTP_TIME_NOT_READY, before.errCode);
        assertTrue(after.value >= start);
    }

    @Test
    public void experimentApiAnswersWithItsParamsAndNeedsAName() {
        Answer<String> answer = new Answer<>();
        Answer<String> noName = new Answer<>();
        // The answer echoes the params string unchanged; only an empty API name is refused.
        engine().callExperimentApi("setVideoBitrate", "{\"kbps\":800}", answer);
        engine().callExperimentApi("", "{}", noName);
        idle();
        assertEquals("{\"kbps\":800}", answer.value);
        assertEquals(TXIoTError.INVALID_ARGUMENT, noName.errCode);
    }

    @Test
    public void alreadyInitializedStillMarksTheGuardInited() {
        // A null config is refused without marking the guard inited.
        assertEquals(TXIoTError.INVALID_ARGUMENT, engine().initSDK(null));
        assertFalse(IoTSessionGuard.isInited());
        engine().initSDK(config());
        // The guard flag is cleared and init is called again. The call returns ALREADY_INITIALIZED
        // but must still set the guard back to inited, keeping it in step with the engine.
        IoTSessionGuard.setInited(false);
        assertEquals(TXIoTError.ALREADY_INITIALIZED, engine().initSDK(config()));
        assertTrue(IoTSessionGuard.isInited());
    }

    @Test
    public void alreadyConnectedCountsAsSuccessOnlyWhileTheGuardRecordsTheLogin() {
        IoTTesting.initAndLogin();
        Answer<Void> again = new Answer<>();
        engine().login(device(), again);
        idle();
        assertTrue(again.success);

        // With the guard's login flag cleared, the engine still holds its connection. A repeat
        // login now fails with ALREADY_CONNECTED, while the earlier repeat succeeded only because
        // the guard recorded the login.
        IoTSessionGuard.setLoggedIn(false);
        Answer<Void> unrecorded = new Answer<>();
        engine().login(device(), unrecorded);
        idle();
        assertEquals(TXIoTError.ALREADY_CONNECTED, unrecorded.errCode);
    }

    @Test
    public void deviceStateChangesReportThePreviousAndTheNewState() {
        engine().addListener(mListener);
        // The events fed here must reach mListener, which was added through engine(), so this
        // shared instance is expected to be the same one engine() returns.
        IoTDeviceEngineImpl impl = IoTDeviceEngineImpl.getSharedInstance(null);
        // Codes 0, 0, 2 and 7 are expected to become ONLINE, ONLINE, RECONNECTING and OFFLINE. A
        // repeated state is still reported as ONLINE>ONLINE rather than dropped.
        impl.onNativeEvent(0);
        impl.onNativeEvent(0);
        impl.onNativeEvent(2);
        impl.onNativeEvent(7);
        idle();
        assertEquals(Arrays.asList("OFFLINE>ONLINE", "ONLINE>ONLINE", "ONLINE>RECONNECTING", "RECONNECTING>OFFLINE"),
                mEvents);
    }

    @Test
    public void logLevelsMapByOrdinalAndOutOfRangeIsNone() {
        engine().addListener(mListener);
        IoTDeviceEngineImpl impl = IoTDeviceEngineImpl.getSharedInstance(null);
        // Levels map by ordinal, so 4 is DEBUG. Code 5, past the last level, and -1 both fall back
        // to NONE instead of failing.
        impl.onNativeLog(4, "debug");
        impl.onNativeLog(5, "past the last");
        impl.onNativeLog(-1, "negative");
        idle();
        assertEquals(Arrays.asList("log DEBUG", "log NONE", "log NONE"), mEvents);
    }

    @Test
    public void aRemovedListenerHearsNothing() {
        engine().addListener(mListener);
        engine().removeListener(mListener);
        // initAndLogin runs idle itself and would otherwise log and change state, so an empty
        // mEvents shows the removal took effect.
        IoTTesting.initAndLogin();
        assertTrue(mEvents.isEmpty());
    }

    private static TXIoTDeviceEngine.DynamicRegisterParams registerParams(String deviceId) {
        TXIoTDeviceEngine.DynamicRegisterParams params = new TXIoTDeviceEngine.DynamicRegisterParams();
        params.productId = "PRODUCT1";
        params.deviceId = deviceId;
        params.productSecret = "product-secret";
        return params;
    }
}
