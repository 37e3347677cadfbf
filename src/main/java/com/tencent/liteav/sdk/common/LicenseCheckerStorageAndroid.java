/*
 * Lets native code read a file from the application's assets and get back its content as a string.
 */
package com.tencent.liteav.sdk.common;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.annotations.CalledByNative;
import com.tencent.liteav.base.annotations.JNINamespace;
import com.tencent.liteav.base.util.LiteavLog;

import java.io.IOException;
import java.io.InputStream;

@JNINamespace("liteav::license")
public class LicenseCheckerStorageAndroid {
    private static final String TAG = "LicenseCheckerStorageAndroid";

    // Reads an asset file as text; returns an empty string if it is empty or cannot be read.
    @CalledByNative
    public static String getPackageFile(String filePath) {
        String fileContent = "";
        InputStream inputStream = null;

        try {
            inputStream = ContextUtils.getApplicationContext().getAssets()
                    .open(filePath);
            // The buffer is sized from available(), so the content is taken from a single read
            // call.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            // If read returns 0 or -1, fileContent stays the empty string it started as.
            if (inputStream.read(buffer) > 0) {
                inputStream.close();
                // The bytes are decoded with the platform default charset.
                fileContent = new String(buffer);
            }
        } catch (IOException e) {
            // A missing asset also lands here as an IOException, so only a warning is logged.
            LiteavLog.w(TAG, "read asset file failed.", e);
        } finally {
            // The finally block runs on every path and quietly swallows any error from close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return fileContent;
    }
}
