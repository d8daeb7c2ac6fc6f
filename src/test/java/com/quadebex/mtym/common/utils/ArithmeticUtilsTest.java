/*
 * Checks that convertsToFloat rounds half up at the sixth decimal: a carry reaches the integer
 * part, negatives round away from zero, and null gives 0.
 */
package com.quadebex.mtym.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Coordinates are rounded half up at the sixth decimal. */
public class ArithmeticUtilsTest {
    @Test
    public void roundsHalfUpToSixDecimals() {
        assertEquals(116.404357f, ArithmeticUtils.convertsToFloat(116.4043565), 0f);
        assertEquals(39.915526f, ArithmeticUtils.convertsToFloat(39.9155264), 0f);
        // 39.9999996 rounds up at the sixth decimal and carries all the way to 40.
        assertEquals(40f, ArithmeticUtils.convertsToFloat(39.9999996), 0f);
        assertEquals(-1.000001f, ArithmeticUtils.convertsToFloat(-1.0000005), 0f);
        assertEquals(0f, ArithmeticUtils.convertsToFloat(null), 0f);
    }
}
