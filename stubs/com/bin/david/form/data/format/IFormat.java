// Replacement for the SmartTable library: turns a column's value into the text of its cell.
package com.bin.david.form.data.format;

public interface IFormat<T> {
    String format(T t);
}
