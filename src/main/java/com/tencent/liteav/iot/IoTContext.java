/*
 * Process-wide holder of the application context the device engine was created with, and the
 * single way this package reaches the main thread: results and events from native code are posted
 * to the main looper, so apps receive every callback and listener event there.
 */
package com.tencent.liteav.iot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

final class IoTContext {
    private static final IoTContext INSTANCE = new IoTContext();

    private volatile Context mContext;

    private IoTContext() {
    }

    static IoTContext getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        mContext = context;
    }

    /**
     * Always posts, even from the main thread, so a callback never runs inside the call that
     * caused it.
     */
    void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
