// Replacement for the SmartTable library: unit conversion.
package com.bin.david.form.utils;

import android.content.Context;

public class DensityUtils {

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
