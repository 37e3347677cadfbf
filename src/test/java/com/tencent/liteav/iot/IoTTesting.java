package com.tencent.liteav.iot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** What the IoT tests share: the engine as an app gets it, a logged-in device, and answers. */
final class IoTTesting {
    private IoTTesting() {
    }

    static TXIoTDeviceEngine engine() {
        return TXIoTDeviceEngine.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs what was posted to the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TXIoTDeviceEngine.Config config() {
        TXIoTDeviceEngine.Config config = new TXIoTDeviceEngine.Config();
        config.region = "ap-guangzhou";
        config.logLevel = TXIoTDeviceEngine.LogLevel.INFO;
        return config;
    }

    static TXIoTDeviceEngine.DeviceInfo device() {
        TXIoTDeviceEngine.DeviceInfo info = new TXIoTDeviceEngine.DeviceInfo();
        info.productId = "PRODUCT1";
        info.deviceId = "door-1";
        info.deviceSecret = "secret";
        return info;
    }

    static void initAndLogin() {
        engine().initSDK(config());
        engine().login(device(), null);
        idle();
    }

    /** Leaves the engine, the guard, the device state and the stand-in as a test found them. */
    static void shutdown() {
        engine().uninitSDK();
        idle();
        ShadowIoTCallSessionImpl.reset();
        ShadowIoTMonitorSessionImpl.reset();
        ShadowIoTAITalkSessionImpl.reset();
    }

    /** Records what a callback heard. */
    static final class Answer<T> implements TXIoTCallback, TXIoTValueCallback<T> {
        int calls;
        boolean success;
        T value;
        int errCode;
        String errMsg;

        @Override
        public void onSuccess() {
            calls++;
            success = true;
        }

        @Override
        public void onSuccess(T value) {
            calls++;
            success = true;
            this.value = value;
        }

        @Override
        public void onError(int errCode, String errMsg) {
            calls++;
            this.errCode = errCode;
            this.errMsg = errMsg;
        }
    }
}
