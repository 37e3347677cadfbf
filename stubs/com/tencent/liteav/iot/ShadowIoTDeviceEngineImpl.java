/*
 * Stand-in for the SDK's native IoT library and the IoT cloud behind it, which can't be had here:
 * a Robolectric shadow for IoTDeviceEngineImpl's native methods. It keeps the engine's state,
 * answers from the call's input with TXIoTError codes, and calls the callbacks and onNative*
 * methods on the calling thread, as native code would.
 */
package com.tencent.liteav.iot;

import android.text.TextUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

@Implements(className = "com.tencent.liteav.iot.IoTDeviceEngineImpl", isInAndroidSdk = false)
public class ShadowIoTDeviceEngineImpl {
    private static final int EVENT_ONLINE = 0;
    private static final int EVENT_OFFLINE = 1;

    private static boolean sInited;
    private static boolean sOnline;

    @RealObject
    private IoTDeviceEngineImpl mEngine;

    @Implementation
    protected int nativeInit(TXIoTDeviceEngine.Config config) {
        if (sInited) {
            return TXIoTError.ALREADY_INITIALIZED;
        }
        if (config == null) {
            return TXIoTError.INVALID_ARGUMENT;
        }
        sInited = true;
        mEngine.onNativeLog(TXIoTDeviceEngine.LogLevel.INFO.ordinal(), "IoT SDK initialized, region " + config.region);
        return TXIoTError.SUCCESS;
    }

    @Implementation
    protected int nativeDestroy() {
        if (!sInited) {
            return TXIoTError.NOT_INITIALIZED;
        }
        if (sOnline) {
            sOnline = false;
            mEngine.onNativeEvent(EVENT_OFFLINE);
        }
        sInited = false;
        return TXIoTError.SUCCESS;
    }

    @Implementation
    protected void nativeLogin(TXIoTDeviceEngine.DeviceInfo deviceInfo, TXIoTCallback callback) {
        if (!sInited) {
            callback.onError(TXIoTError.NOT_INITIALIZED, "not initialized");
        } else if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.productId)
                || TextUtils.isEmpty(deviceInfo.deviceId) || TextUtils.isEmpty(deviceInfo.deviceSecret)) {
            callback.onError(TXIoTError.INVALID_ARGUMENT, "productId, deviceId and deviceSecret are required");
        } else if (sOnline) {
            callback.onError(TXIoTError.ALREADY_CONNECTED, "already connected");
        } else {
            sOnline = true;
            callback.onSuccess();
            mEngine.onNativeEvent(EVENT_ONLINE);
        }
    }

    @Implementation
    protected void nativeLogout(TXIoTCallback callback) {
        if (!sOnline) {
            callback.onError(TXIoTError.NOT_CONNECTED, "not connected");
            return;
        }
        sOnline = false;
        callback.onSuccess();
        mEngine.onNativeEvent(EVENT_OFFLINE);
    }

    @Implementation
    protected void nativeDynamicRegister(TXIoTDeviceEngine.DynamicRegisterParams params,
                                         TXIoTValueCallback<String> callback) {
        if (params == null || TextUtils.isEmpty(params.productId) || TextUtils.isEmpty(params.deviceId)
                || TextUtils.isEmpty(params.productSecret)) {
            callback.onError(TXIoTError.INVALID_ARGUMENT, "productId, deviceId and productSecret are required");
            return;
        }
        // This stub makes no request and derives the secret locally: the SHA-256 digest of
        // "productId/deviceId/productSecret", cut to its first 18 bytes and Base64-encoded. The
        // same input therefore always gives the same 24-character string, since 18 bytes encode to
        // 24 characters with no padding.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (params.productId + "/" + params.deviceId + "/" + params.productSecret)
                            .getBytes(StandardCharsets.UTF_8));
            callback.onSuccess(Base64.getEncoder().encodeToString(Arrays.copyOf(digest, 18)));
        } catch (NoSuchAlgorithmException e) {
            callback.onError(TXIoTError.DYNAMIC_REGISTER_REQUEST_FAILED, e.toString());
        }
    }

    @Implementation
    protected void nativeGetNtpTime(TXIoTValueCallback<Long> callback) {
        if (!sInited) {
            callback.onError(TXIoTError.NTP_TIME_NOT_READY, "NTP time is not ready");
            return;
        }
        // This stub answers with the device's own clock, not a time taken from a server, and only
        // fails before init.
        callback.onSuccess(System.currentTimeMillis());
    }

    @Implementation
    protected void nativeCallExperimentApi(String function, String params, TXIoTValueCallback<String> callback) {
        if (TextUtils.isEmpty(function)) {
            callback.onError(TXIoTError.INVALID_ARGUMENT, "api name is required");
            return;
        }
        callback.onSuccess(params);
    }
}
