/*
 * The TXIoTValueCallback that native code is handed: it answers on a native thread, and this
 * wrapper moves each answer to the main thread before the app's callback hears it.
 */
package com.tencent.liteav.iot;

final class MainThreadValueCallback<T> implements TXIoTValueCallback<T> {
    private final TXIoTValueCallback<T> mCallback;

    private MainThreadValueCallback(TXIoTValueCallback<T> callback) {
        mCallback = callback;
    }

    /**
     * A null callback is allowed; its answers are dropped.
     */
    static <T> TXIoTValueCallback<T> wrap(TXIoTValueCallback<T> callback) {
        return new MainThreadValueCallback<>(callback);
    }

    @Override
    public void onSuccess(T value) {
        if (mCallback != null) {
            IoTContext.getInstance().runOnMainThread(() -> mCallback.onSuccess(value));
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (mCallback != null) {
            IoTContext.getInstance().runOnMainThread(() -> mCallback.onError(errCode, errMsg));
        }
    }
}
