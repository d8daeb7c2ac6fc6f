// Replacement for the SmartTable library: background and text colour of each content cell.
// TableConfig.INVALID_COLOR means "none" (no fill, the content style's text colour).
package com.bin.david.form.data.format.bg;

import com.bin.david.form.core.TableConfig;

public abstract class BaseCellBackgroundFormat<T> {

    public abstract int getBackGroundColor(T t);

    public int getTextColor(T t) {
        return TableConfig.INVALID_COLOR;
    }
}
