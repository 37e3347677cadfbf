/*
 * Declares the public device engine API. It brings the SDK up and down, logs a device in or out,
 * and offers dynamic registration, network time and an experimental API pass-through. The guard in
 * this package refuses session operations with NOT_INITIALIZED or NOT_LOGGED_IN until its inited
 * and logged-in flags are both set.
 */
package com.tencent.liteav.iot;

import android.content.Context;

/**
 * Android IoT 设备引擎。
 */
public abstract class TXIoTDeviceEngine {

    public abstract void addListener(Listener listener);

    public abstract void removeListener(Listener listener);

    /**
     * initSDK and uninitSDK return an int result directly, while login, logout and the queries
     * below report only through callbacks.
     */
    public abstract int initSDK(Config config);

    public abstract int uninitSDK();

    public abstract void login(DeviceInfo deviceInfo, TXIoTCallback callback);

    public abstract void logout(TXIoTCallback callback);

    /**
     * Registration takes product ID, device ID and product secret, and its String result arrives
     * only through the value callback.
     */
    public abstract void dynamicRegister(DynamicRegisterParams params, TXIoTValueCallback<String> callback);

    public abstract void getNTPTime(TXIoTValueCallback<Long> callback);

    /**
     * Passes an API name and a params string through, and delivers a String result or an error via
     * the callback.
     */
    public abstract void callExperimentApi(final String api, final String params, final TXIoTValueCallback<String> callback);

    /**
     * 获取 {@link TXIoTDeviceEngine} 的共享实例。
     */
    public static TXIoTDeviceEngine getInstance(Context context) {
        // Unlike the other sessions, this entry point needs an Android Context and delegates to
        // IoTDeviceEngineImpl.getSharedInstance(context).
        return IoTDeviceEngineImpl.getSharedInstance(context);
    }

    /**
     * 日志等级。
     */
    public enum LogLevel {
        /** 不输出日志 */
        NONE,
        /** 输出错误级别及以上的日志 */
        ERROR,
        /** 输出警告级别及以上的日志 */
        WARN,
        /** 输出信息级别及以上的日志 */
        INFO,
        /** 输出调试级别的日志 */
        DEBUG
    }

    /**
     * IoT 设备状态。
     */
    public enum DeviceState {
        /** 设备未连接 */
        OFFLINE,
        /** 设备已连接 */
        ONLINE,
        /** 设备网络断开，重连中 */
        RECONNECTING
    }

    /**
     * IoT 引擎初始化配置。
     */
    public static class Config {
        /**
         * 数据存储路径，建议传 getExternalFilesDir() 返回值。
         */
        public String storagePath;
        /**
         * 日志等级。
         */
        public LogLevel logLevel;
        /**
         * IoT 平台所在地域，如 ap-guangzhou。
         */
        public String region;
    }

    /**
     * 设备基础信息。
     */
    public static class DeviceInfo {
        /**
         * 设备所属的产品 ID
         */
        public String productId;
        /**
         * 设备名称
         */
        public String deviceId;
        /**
         * 设备密钥
         */
        public String deviceSecret;
    }

    /**
     * 动态注册参数。
     */
    public static class DynamicRegisterParams {
        /**
         * 设备所属的产品 ID
         */
        public String productId;
        /**
         * 设备名称
         */
        public String deviceId;
        /**
         * 产品密钥
         */
        public String productSecret;
    }

    /**
     * IoT 引擎事件回调接口。
     */
    public interface Listener {
        /**
         * 日志回调事件
         *
         * @param level 日志等级
         * @param log 日志内容
         */
        default void onLog(LogLevel level, String log) {
        }

        /**
         * 设备状态变更回调事件
         *
         * @param oldState 原状态
         * @param newState 新状态
         */
        default void onDeviceStateChanged(DeviceState oldState, DeviceState newState) {
        }
    }
}
