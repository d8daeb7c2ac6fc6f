/*
 * Builds a TopRefreshIndicator on the application context, rotates its arrow, and checks the
 * rotated flag and the text then shown. It then checks that the library's id for the last-update
 * text has a fixed value equal to the app's id of the same name.
 */
package com.prilevex.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.prilevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library's fixed resource ids reach the app's compiled layouts. */
@RunWith(RobolectricTestRunner.class)
public class TopRefreshIndicatorTest {
    @Test
    public void inflatesItsLayoutThroughPinnedIds() {
        TopRefreshIndicator indicator = new TopRefreshIndicator(RuntimeEnvironment.getApplication());
        indicator.rotateArrow();
        assertTrue(indicator.getIsRotated());
        assertEquals("松开刷新", ((TextView) indicator.findViewById(R.id.textView)).getText().toString());
        assertEquals(2131297850, R.id.lastUpdateTimeTextView);
        assertEquals(R.id.lastUpdateTimeTextView, com.quadebex.mtym.R.id.lastUpdateTimeTextView);
    }
}
