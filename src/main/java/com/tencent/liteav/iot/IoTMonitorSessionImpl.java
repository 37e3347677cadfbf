/*
 * Implements the monitor session as a process-wide singleton. It forwards camera, microphone and
 * quality requests to native methods and fans inbound events out to registered listeners. Every
 * request first passes IoTSessionGuard.check(), so nothing reaches native code until the guard's
 * inited and logged-in flags are both set. A refused request returns the guard's error code
 * instead. Inbound events arrive as ints, are mapped back to enum values by ordinal, and reach a
 * snapshot of the listener set through IoTContext.runOnMainThread.
 */
package com.tencent.liteav.iot;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class IoTMonitorSessionImpl extends TXIoTMonitorSession {
    /**
     * The nested holder class is initialized on the first getInstance call, so the instance is
     * created lazily, and JVM class-init locking makes that creation happen once.
     */
    private static final class Holder {
        private static final IoTMonitorSessionImpl INSTANCE = new IoTMonitorSessionImpl();
    }

    public static IoTMonitorSessionImpl getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Guarded by its own monitor. A HashSet ignores a listener added twice, so one remove fully
     * unregisters it, and delivery order is unspecified.
     */
    private final Set<Listener> mListeners = new HashSet<>();

    private IoTMonitorSessionImpl() {
    }

    @Override
    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    @Override
    public int openCamera(Option option, TXCloudVideoView videoView) {
        int ret = IoTSessionGuard.check();
        if (ret != TXIoTError.SUCCESS) {
            return ret;
        }
        nativeOpenCamera(option, videoView);
        return TXIoTError.SUCCESS;
    }

    private native void nativeOpenCamera(Option option, TXCloudVideoView videoView);

    @Override
    public int closeCamera() {
        int ret = IoTSessionGuard.check();
        if (ret != TXIoTError.SUCCESS) {
            return ret;
        }
        nativeCloseCamera();
        return TXIoTError.SUCCESS;
    }

    private native void nativeCloseCamera();

    @Override
    public int openMicrophone() {
        int ret = IoTSessionGuard.check();
        if (ret != TXIoTError.SUCCESS) {
            return ret;
        }
        nativeOpenMicrophone();
        return TXIoTError.SUCCESS;
    }

    private native void nativeOpenMicrophone();

    @Override
    public int closeMicrophone() {
        int ret = IoTSessionGuard.check();
        if (ret != TXIoTError.SUCCESS) {
            return ret;
        }
        nativeCloseMicrophone();
        return TXIoTError.SUCCESS;
    }

    private native void nativeCloseMicrophone();

    @Override
    public int switchVideoQuality(VideoQuality videoQuality) {
        int ret = IoTSessionGuard.check();
        if (ret != TXIoTError.SUCCESS) {
            return ret;
        }
        // Quality crosses to native code as the enum ordinal, and null is sent as UNKNOWN's
        // ordinal 0. HD, for example, goes out as 3, so the enum declaration order must stay
        // aligned with the native side.
        nativeSwitchVideoQuality(videoQuality == null ? VideoQuality.UNKNOWN.ordinal() : videoQuality.ordinal());
        return TXIoTError.SUCCESS;
    }

    private native void nativeSwitchVideoQuality(int videoQuality);

    /**
     * Inverse of the ordinal encoding: 3 yields HD, while -1 or 7 fall outside the five values and
     * yield UNKNOWN instead of throwing.
     */
    private static VideoQuality toVideoQuality(int videoQuality) {
        VideoQuality[] values = VideoQuality.values();
        return videoQuality >= 0 && videoQuality < values.length ? values[videoQuality] : VideoQuality.UNKNOWN;
    }

    void onNativeMonitorBegin(String customData, int mediaContent, int videoQuality) {
        IoTContext.getInstance().runOnMainThread(() -> {
            Option option = new Option();
            option.videoQuality = toVideoQuality(videoQuality);
            List<Listener> listeners;
            // Copy under the lock, then call listeners outside it. A listener may then add or
            // remove listeners during its callback without a ConcurrentModificationException, and
            // the lock is not held while listener code runs.
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }
            for (Listener listener : listeners) {
                listener.onMonitorBegin(option, customData);
            }
        });
    }

    void onNativeMonitorEnd() {
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }
            for (Listener listener : listeners) {
                listener.onMonitorEnd();
            }
        });
    }

    void onNativeMonitorSwitch(int videoQuality) {
        IoTContext.getInstance().runOnMainThread(() -> {
            VideoQuality vq = toVideoQuality(videoQuality);
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }
            for (Listener listener : listeners) {
                listener.onMonitorSwitch(vq);
            }
        });
    }

    void onNativePTZCommandReceived(int ptzCommand, int speed) {
        IoTContext.getInstance().runOnMainThread(() -> {
            PTZCommand[] commands = PTZCommand.values();
            // Out-of-range codes fall back to STOP rather than throwing: 6 maps to STOP itself,
            // and 9 or -1 also give STOP.
            PTZCommand command = ptzCommand >= 0 && ptzCommand < commands.length ? commands[ptzCommand] : PTZCommand.STOP;
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }
            for (Listener listener : listeners) {
                listener.onPTZCommandReceived(command, speed);
            }
        });
    }
}
