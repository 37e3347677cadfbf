/*
 * Static log helpers that pass the tag and message straight to android.util.Log at the matching
 * level, with no filtering or formatting.
 */
package com.tencent.liteav.base.util;

import android.util.Log;

/**
 * The SDK's log facade, written to android.util.Log.
 */
public class LiteavLog {
    private LiteavLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * The Throwable's stack trace is logged along with the warning.
     */
    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
