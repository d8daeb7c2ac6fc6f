// Replacement for the SmartTable library: text size and colour of a part of the table. What a
// style leaves unset falls back to the static defaults (13sp and grey unless set).
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Paint;

import com.bin.david.form.utils.DensityUtils;

public class FontStyle {
    private static int defaultTextSize;
    private static int defaultTextColor = 0xFF636363;
    private int textSize;
    private int textColor;

    public static void setDefaultTextSize(int defaultTextSize) {
        FontStyle.defaultTextSize = defaultTextSize;
    }

    public static void setDefaultTextColor(int defaultTextColor) {
        FontStyle.defaultTextColor = defaultTextColor;
    }

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public void fillPaint(Context context, Paint paint) {
        int size = textSize != 0 ? textSize : defaultTextSize;
        paint.setTextSize(size != 0 ? size : DensityUtils.sp2px(context, 13));
        paint.setColor(textColor != 0 ? textColor : defaultTextColor);
        paint.setStyle(Paint.Style.FILL);
    }
}
