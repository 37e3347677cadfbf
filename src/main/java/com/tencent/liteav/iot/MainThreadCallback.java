/*
 * The TXIoTCallback that native code is handed: it answers on a native thread, and this wrapper
 * moves each answer to the main thread before the app's callback hears it.
 */
package com.tencent.liteav.iot;

final class MainThreadCallback implements TXIoTCallback {
    private final TXIoTCallback mCallback;

    private MainThreadCallback(TXIoTCallback callback) {
        mCallback = callback;
    }

    /**
     * A null callback is allowed; its answers are dropped.
     */
    static TXIoTCallback wrap(TXIoTCallback callback) {
        return new MainThreadCallback(callback);
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            IoTContext.getInstance().runOnMainThread(mCallback::onSuccess);
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (mCallback != null) {
            IoTContext.getInstance().runOnMainThread(() -> mCallback.onError(errCode, errMsg));
        }
    }
}
