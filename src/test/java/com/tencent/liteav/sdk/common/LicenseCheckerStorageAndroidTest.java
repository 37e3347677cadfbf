/*
 * Checks that LicenseCheckerStorageAndroid.getPackageFile, once ContextUtils holds the application
 * context, reads a packaged file by relative path into a String and gives an empty string both for
 * a file that is absent and for one with no content.
 */
package com.tencent.liteav.sdk.common;

import static org.junit.Assert.assertEquals;

import com.tencent.liteav.base.ContextUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerStorageAndroidTest {
    @After
    public void tearDown() {
        // Clears the shared static context so that a later test starts without one.
        ContextUtils.initApplicationContext(null);
    }

    @Test
    public void anAssetIsReadAsTextAndAMissingOrEmptyOneIsEmpty() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        assertEquals("Plain text that a native reader gets back through getPackageFile.\n",
                LicenseCheckerStorageAndroid.getPackageFile("docs/readme.txt"));
        assertEquals("", LicenseCheckerStorageAndroid.getPackageFile("docs/missing.txt"));
        assertEquals("", LicenseCheckerStorageAndroid.getPackageFile("docs/empty.txt"));
    }
}
