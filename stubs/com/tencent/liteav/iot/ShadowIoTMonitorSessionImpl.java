/*
 * Stand-in for the SDK's native IoT library and the IoT cloud behind it, which can't be had here:
 * a Robolectric shadow for IoTMonitorSessionImpl's native methods, with the viewer's end of a
 * monitor. It calls the onNative* methods on the calling thread, as native code would.
 */
package com.tencent.liteav.iot;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.tencent.liteav.iot.IoTMonitorSessionImpl", isInAndroidSdk = false)
public class ShadowIoTMonitorSessionImpl {
    private static boolean sCameraOpen;
    private static boolean sMicrophoneOpen;

    /** Forgets all state, as a fresh native library would have. */
    public static void reset() {
        sCameraOpen = false;
        sMicrophoneOpen = false;
    }

    /** The viewer's end: a viewer begins watching with the given quality. */
    public static void beginMonitor(String customData, TXIoTCallSession.MediaContent mediaContent,
                                    TXIoTMonitorSession.VideoQuality quality) {
        IoTMonitorSessionImpl.getInstance().onNativeMonitorBegin(customData, mediaContent.ordinal(), quality.ordinal());
    }

    /** The viewer's end: the viewer stops watching. */
    public static void endMonitor() {
        IoTMonitorSessionImpl.getInstance().onNativeMonitorEnd();
    }

    /** The viewer's end: a pan-tilt-zoom command for the device's camera. */
    public static void sendPTZCommand(TXIoTMonitorSession.PTZCommand command, int speed) {
        IoTMonitorSessionImpl.getInstance().onNativePTZCommandReceived(command.ordinal(), speed);
    }

    public static boolean isCameraOpen() {
        return sCameraOpen;
    }

    public static boolean isMicrophoneOpen() {
        return sMicrophoneOpen;
    }

    @Implementation
    protected void nativeOpenCamera(TXIoTMonitorSession.Option option, TXCloudVideoView videoView) {
        sCameraOpen = true;
    }

    @Implementation
    protected void nativeCloseCamera() {
        sCameraOpen = false;
    }

    @Implementation
    protected void nativeOpenMicrophone() {
        sMicrophoneOpen = true;
    }

    @Implementation
    protected void nativeCloseMicrophone() {
        sMicrophoneOpen = false;
    }

    @Implementation
    protected void nativeSwitchVideoQuality(int videoQuality) {
        IoTMonitorSessionImpl.getInstance().onNativeMonitorSwitch(videoQuality);
    }
}
