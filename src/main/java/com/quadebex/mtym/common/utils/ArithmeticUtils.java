package com.quadebex.mtym.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number conversions for coordinates.
 */
public class ArithmeticUtils {

    /**
     * Rounds the decimal value half up to 6 places (about 0.1 m of a coordinate) before narrowing
     * to float; null gives 0.
     */
    public static float convertsToFloat(Double value) {
        if (value == null) {
            return 0f;
        }
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).floatValue();
    }
}
