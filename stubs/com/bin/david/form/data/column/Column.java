// Replacement for the SmartTable library: one column, bound to a field of the row beans by name
// ("a.b" reaches into a nested bean). getDatas() holds the column's raw values once the table
// has its data.
package com.bin.david.form.data.column;

import android.graphics.Paint;

import com.bin.david.form.data.format.IFormat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private final IFormat<T> format;
    private final List<T> datas = new ArrayList<>();
    private boolean autoMerge;
    private boolean fixed;
    private Paint.Align textAlign = Paint.Align.CENTER;
    private int width;

    public Column(String columnName, String fieldName) {
        this(columnName, fieldName, null);
    }

    public Column(String columnName, String fieldName, IFormat<T> format) {
        this.columnName = columnName;
        this.fieldName = fieldName;
        this.format = format;
    }

    /** Adjacent rows with equal text are drawn as one cell. */
    public void setAutoMerge(boolean autoMerge) {
        this.autoMerge = autoMerge;
    }

    /** The column stays at the left edge when the table scrolls sideways. */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    /** In px; 0 fits the widest text. */
    public void setWidth(int width) {
        this.width = width;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isAutoMerge() {
        return autoMerge;
    }

    public boolean isFixed() {
        return fixed;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public int getWidth() {
        return width;
    }

    public List<T> getDatas() {
        return datas;
    }

    public String format(T value) {
        if (format != null) return format.format(value);
        return value == null ? "" : value.toString();
    }

    /** Reads this column's value out of every row. */
    @SuppressWarnings("unchecked")
    public void fillData(List<?> rows) {
        datas.clear();
        for (Object row : rows) {
            Object value = row;
            for (String name : fieldName.split("\\.")) {
                if (value == null) break;
                value = readField(value, name);
            }
            datas.add((T) value);
        }
    }

    private static Object readField(Object bean, String name) {
        for (Class<?> type = bean.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(bean);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + bean.getClass().getName());
    }
}
