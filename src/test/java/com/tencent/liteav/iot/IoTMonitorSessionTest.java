/*
 * Tests the monitor session. It covers camera and microphone calls from the app, quality switches
 * echoed back as events, and a viewer's begin, PTZ and end events, including the fallbacks for
 * out-of-range codes. mListener turns each callback into a short string in mEvents so whole
 * sequences can be compared. ShadowIoTMonitorSessionImpl reports whether the camera and microphone
 * are open and raises viewer events; those events reach mListener only after idle.
 */
package com.tencent.liteav.iot;

import static com.tencent.liteav.iot.IoTTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.liteav.iot.TXIoTMonitorSession.PTZCommand;
import com.tencent.liteav.iot.TXIoTMonitorSession.VideoQuality;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IoTMonitorSessionTest {
    private final TXIoTMonitorSession mSession = TXIoTMonitorSession.getInstance();
    private final List<String> mEvents = new ArrayList<>();
    private final TXIoTMonitorSession.Listener mListener = new TXIoTMonitorSession.Listener() {
        @Override
        public void onMonitorBegin(TXIoTMonitorSession.Option option, String customData) {
            // option.videoQuality and customData are joined with a space, so an empty customData
            // leaves a trailing space, which the fallback test expects.
            mEvents.add("begin " + option.videoQuality + " " + customData);
        }

        @Override
        public void onMonitorEnd() {
            mEvents.add("end");
        }

        @Override
        public void onMonitorSwitch(VideoQuality quality) {
            mEvents.add("switch " + quality);
        }

        @Override
        public void onPTZCommandReceived(PTZCommand command, int speed) {
            mEvents.add("ptz " + command + " " + speed);
        }
    };

    @Before
    public void setUp() {
        IoTTesting.initAndLogin();
        mSession.addListener(mListener);
    }

    @After
    public void tearDown() {
        mSession.removeListener(mListener);
        IoTTesting.shutdown();
    }

    @Test
    public void cameraAndMicrophoneCallsReachTheDevice() {
        // openCamera accepts a null second argument and still returns SUCCESS.
        assertEquals(TXIoTError.SUCCESS, mSession.openCamera(new TXIoTMonitorSession.Option(), null));
        assertEquals(TXIoTError.SUCCESS, mSession.openMicrophone());
        assertTrue(ShadowIoTMonitorSessionImpl.isCameraOpen());
        assertTrue(ShadowIoTMonitorSessionImpl.isMicrophoneOpen());
        assertEquals(TXIoTError.SUCCESS, mSession.closeCamera());
        assertEquals(TXIoTError.SUCCESS, mSession.closeMicrophone());
        assertFalse(ShadowIoTMonitorSessionImpl.isCameraOpen());
        assertFalse(ShadowIoTMonitorSessionImpl.isMicrophoneOpen());
    }

    @Test
    public void aQualitySwitchComesBackAsAnEventAndNullIsUnknown() {
        assertEquals(TXIoTError.SUCCESS, mSession.switchVideoQuality(VideoQuality.HD));
        // A null quality is not refused: the call succeeds and the echoed event reports UNKNOWN.
        assertEquals(TXIoTError.SUCCESS, mSession.switchVideoQuality(null));
        idle();
        assertEquals(Arrays.asList("switch HD", "switch UNKNOWN"), mEvents);
    }

    @Test
    public void aViewerBeginsEndsAndSteersTheCamera() {
        // The recorded begin shows SD taken from the option and app passed through as customData,
        // and the three events arrive in the order they were raised.
        ShadowIoTMonitorSessionImpl.beginMonitor("app", TXIoTCallSession.MediaContent.AUDIO_VIDEO, VideoQuality.SD);
        ShadowIoTMonitorSessionImpl.sendPTZCommand(PTZCommand.LEFT, 3);
        ShadowIoTMonitorSessionImpl.endMonitor();
        idle();
        assertEquals(Arrays.asList("begin SD app", "ptz LEFT 3", "end"), mEvents);
    }

    @Test
    public void outOfRangeCodesFallBack() {
        // The native entry points are called directly with raw codes. Switch code 5 gives UNKNOWN,
        // a begin with codes 0 and -1 gives UNKNOWN quality, and PTZ codes 7 and -1 both give
        // STOP.
        IoTMonitorSessionImpl impl = IoTMonitorSessionImpl.getInstance();
        impl.onNativeMonitorSwitch(5);
        impl.onNativeMonitorBegin("", 0, -1);
        impl.onNativePTZCommandReceived(7, 1);
        impl.onNativePTZCommandReceived(-1, 1);
        idle();
        assertEquals(Arrays.asList("switch UNKNOWN", "begin UNKNOWN ", "ptz STOP 1", "ptz STOP 1"), mEvents);
    }
}
