/*
 * Holds two process-wide flags, initialized and logged in, and turns them into a single TXIoTError
 * code that session methods check before doing any work.
 */
package com.tencent.liteav.iot;

final class IoTSessionGuard {
    /**
     * Volatile, so a flag written on one thread is seen by the next check on any other thread
     * without locking.
     */
    private static volatile boolean sInited = false;
    private static volatile boolean sLoggedIn = false;

    private IoTSessionGuard() {
    }

    static void setInited(boolean inited) {
        sInited = inited;
        // Clearing init also clears login, so the guard can never report logged in while
        // uninitialized.
        if (!inited) {
            sLoggedIn = false;
        }
    }

    static void setLoggedIn(boolean loggedIn) {
        sLoggedIn = loggedIn;
    }

    static boolean isLoggedIn() {
        return sLoggedIn;
    }

    static boolean isInited() {
        return sInited;
    }

    static int check() {
        // Initialization is tested first, so an uninitialized guard reports NOT_INITIALIZED
        // regardless of login.
        if (!sInited) {
            return TXIoTError.NOT_INITIALIZED;
        }
        if (!sLoggedIn) {
            return TXIoTError.NOT_LOGGED_IN;
        }
        return TXIoTError.SUCCESS;
    }

    static boolean check(TXIoTCallback callback) {
        int ret = check();
        if (ret == TXIoTError.SUCCESS) {
            return true;
        }
        // The error is delivered through runOnMainThread. The callback does not stop the caller,
        // so callers must themselves return when this yields false.
        if (callback != null) {
            IoTContext.getInstance().runOnMainThread(() -> callback.onError(ret, message(ret)));
        }
        return false;
    }

    static boolean check(TXIoTValueCallback<?> callback) {
        int ret = check();
        if (ret == TXIoTError.SUCCESS) {
            return true;
        }
        if (callback != null) {
            IoTContext.getInstance().runOnMainThread(() -> callback.onError(ret, message(ret)));
        }
        return false;
    }

    private static String message(int ret) {
        if (ret == TXIoTError.NOT_INITIALIZED) {
            return "IoT SDK is not initialized, please call initSDK first";
        }
        if (ret == TXIoTError.NOT_LOGGED_IN) {
            return "IoT SDK is not logged in, please call login first";
        }
        return "";
    }
}
