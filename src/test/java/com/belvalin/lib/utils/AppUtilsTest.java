/*
 * Checks that AppUtils reads version code 1 and version name "1.0" from the test application's
 * manifest under Robolectric.
 */
package com.belvalin.lib.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void versionComesFromTheManifest() {
        Context cx = RuntimeEnvironment.getApplication();
        assertEquals(1, AppUtils.getAppVersionCode(cx));
        assertEquals("1.0", AppUtils.getAppVersionName(cx));
    }
}
