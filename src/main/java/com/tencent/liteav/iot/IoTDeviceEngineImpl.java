/*
 * Process-wide device engine that loads the native libraries, initialises and tears down the SDK,
 * and handles login, logout, registration, time and experimental calls. It also relays native log
 * and state events to listeners. initSDK, uninitSDK, login and logout keep IoTSessionGuard's
 * inited and logged-in flags in step with native results, and the session classes in this package
 * consult that same guard before every native call. Events are posted through
 * IoTContext.runOnMainThread, where a listener snapshot is taken. The engine remembers the last
 * device state so each change can report both old and new states.
 */
package com.tencent.liteav.iot;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class IoTDeviceEngineImpl extends TXIoTDeviceEngine {

    private static final int NO_ERROR = 0;
    /**
     * These two codes are treated as success in some cases below: -5 from init and -7 from login.
     */
    private static final int ERR_ALREADY_INITED = -5;
    private static final int ERR_ALREADY_LOGIN = -7;

    /**
     * volatile lets the double-checked creation in getSharedInstance publish a fully constructed
     * engine to other threads.
     */
    private static volatile IoTDeviceEngineImpl sInstance;

    private final Set<Listener> mListeners = new HashSet<>();
    private Context mContext;

    /**
     * Written and read only inside event runnables. It starts as OFFLINE, so the first event
     * reports OFFLINE as the previous state.
     */
    private DeviceState mDeviceState = DeviceState.OFFLINE;

    static {
        // Loaded when the class is initialised, before any instance exists, so the libraries are
        // in place before any native method below can run.
        System.loadLibrary("liteavsdk");
        System.loadLibrary("tc_iot_sdk");
    }

    private IoTDeviceEngineImpl(Context context) {
        // Only the application context is kept. A null context argument throws
        // NullPointerException here.
        mContext = context.getApplicationContext();
        IoTContext.getInstance().init(mContext);
    }

    /**
     * The context is used only by the call that creates the instance. Later calls return the
     * existing engine and ignore their argument.
     */
    static IoTDeviceEngineImpl getSharedInstance(Context context) {
        if (sInstance == null) {
            synchronized (IoTDeviceEngineImpl.class) {
                if (sInstance == null) {
                    sInstance = new IoTDeviceEngineImpl(context);
                }
            }
        }
        return sInstance;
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
    public int initSDK(Config config) {
        int errorCode = nativeInit(config);
        // nativeInit returning 0 or -5 (already initialised) marks the guard inited either way,
        // and the raw code is still returned to the caller. Any other code leaves an earlier
        // inited flag as it was.
        if (errorCode == NO_ERROR || errorCode == ERR_ALREADY_INITED) {
            IoTSessionGuard.setInited(true);
        } else if (!IoTSessionGuard.isInited()) {
            IoTSessionGuard.setInited(false);
        }
        return errorCode;
    }

    private native int nativeInit(Config config);

    @Override
    public int uninitSDK() {
        int errorCode = nativeDestroy();
        // The guard is cleared whatever nativeDestroy returns.
        IoTSessionGuard.setInited(false);
        return errorCode;
    }

    private native int nativeDestroy();

    @Override
    public void login(DeviceInfo deviceInfo, TXIoTCallback callback) {
        nativeLogin(deviceInfo, MainThreadCallback.wrap(new TXIoTCallback() {
            @Override
            public void onSuccess() {
                // The flag is set before the callback check, so a null callback still records the
                // login.
                IoTSessionGuard.setLoggedIn(true);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String errMsg) {
                if (callback == null) {
                    return;
                }
                // -7 counts as success only when the guard already records a login. If the flag is
                // false, the caller sees the -7 error unchanged.
                if (error == ERR_ALREADY_LOGIN) {
                    if (IoTSessionGuard.isLoggedIn()) {
                        callback.onSuccess();
                    } else {
                        callback.onError(error, errMsg);
                    }
                    return;
                }
                callback.onError(error, errMsg);
            }
        }));
    }

    private native void nativeLogin(DeviceInfo deviceInfo, TXIoTCallback callback);

    @Override
    public void logout(TXIoTCallback callback) {
        nativeLogout(MainThreadCallback.wrap(new TXIoTCallback() {
            @Override
            public void onSuccess() {
                // The logged-in flag is cleared only on success, so a failed logout leaves it set.
                IoTSessionGuard.setLoggedIn(false);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String errMsg) {
                if (callback != null) {
                    callback.onError(error, errMsg);
                }
            }
        }));
    }

    private native void nativeLogout(TXIoTCallback callback);

    @Override
    public void dynamicRegister(DynamicRegisterParams dynamicRegisterParams, TXIoTValueCallback<String> callback) {
        // This method, getNTPTime and callExperimentApi skip IoTSessionGuard, so they reach native
        // code whether or not initSDK or login succeeded.
        nativeDynamicRegister(dynamicRegisterParams, MainThreadValueCallback.wrap(callback));
    }

    private native void nativeDynamicRegister(DynamicRegisterParams dynamicRegisterParams,
                                              TXIoTValueCallback<String> callback);

    @Override
    public void getNTPTime(TXIoTValueCallback<Long> callback) {
        nativeGetNtpTime(MainThreadValueCallback.wrap(callback));
    }

    private native void nativeGetNtpTime(TXIoTValueCallback<Long> callback);

    @Override
    public void callExperimentApi(String function, String params, TXIoTValueCallback<String> callback) {
        nativeCallExperimentApi(function, params, MainThreadValueCallback.wrap(callback));
    }

    private native void nativeCallExperimentApi(String function, String params, TXIoTValueCallback<String> callback);

    void onNativeLog(int level, String message) {
        IoTContext.getInstance().runOnMainThread(() -> {
            LogLevel[] levels = LogLevel.values();
            // The level maps by ordinal, and -1 or any value past the last LogLevel becomes NONE.
            LogLevel logLevel = level >= 0 && level < levels.length ? levels[level] : LogLevel.NONE;

            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }
            for (Listener listener : listeners) {
                listener.onLog(logLevel, message);
            }
        });
    }

    void onNativeEvent(int event) {
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }
            DeviceState nextState;
            // Event 0 becomes ONLINE and 2 becomes RECONNECTING. Every other value, 1 included,
            // becomes OFFLINE.
            switch (event) {
                case 0:
                    nextState = DeviceState.ONLINE;
                    break;
                case 2:
                    nextState = DeviceState.RECONNECTING;
                    break;
                default:
                    nextState = DeviceState.OFFLINE;
                    break;
            }
            // The previous state comes from the last runnable that ran, not from the native side.
            // Listeners are told even when nothing changed: two 0 events in a row report OFFLINE
            // to ONLINE, then ONLINE to ONLINE.
            DeviceState prevState = mDeviceState;
            mDeviceState = nextState;
            for (Listener listener : listeners) {
                listener.onDeviceStateChanged(prevState, nextState);
            }
        });
    }
}
