package com.tencent.liteav.base;

import android.content.Context;

/**
 * Holds the application context that the app hands in when it loads the SDK, for the classes
 * that native code calls and that have no context of their own.
 */
public class ContextUtils {
    private static volatile Context sApplicationContext;

    private ContextUtils() {
    }

    public static void initApplicationContext(Context context) {
        sApplicationContext = context;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
