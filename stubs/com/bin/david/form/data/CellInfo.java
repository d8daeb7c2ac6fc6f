// Replacement for the SmartTable library: what a cell format gets to know about one cell.
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

public class CellInfo<T> {
    /** The row's bean. */
    public T data;
    public int row;
    public int col;
    public Column column;
    /** The text shown in the cell. */
    public String value;
}
