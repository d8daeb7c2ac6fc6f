/*
 * Checks that an ACache entry stored with a lifetime of 1 (seconds, as the 1100 ms wait shows)
 * reads back until it runs out and as null afterwards. An entry stored with no lifetime is still
 * readable.
 */
package com.quadebex.mtym.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An entry with a lifetime is readable until it runs out, then gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACacheTest {
    @Test
    public void entryExpiresAfterItsLifetime() throws InterruptedException {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        byte[] code = {1, 2, 3};
        cache.put("gesture", code, 1);
        cache.put("kept", code);
        assertArrayEquals(code, cache.getAsBinary("gesture"));
        Thread.sleep(1100);
        assertNull(cache.getAsBinary("gesture"));
        // A second read after expiry must also give null, not the old bytes.
        assertNull(cache.getAsBinary("gesture"));
        assertArrayEquals(code, cache.getAsBinary("kept"));
    }
}
