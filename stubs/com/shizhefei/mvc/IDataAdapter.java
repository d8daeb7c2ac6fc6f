// Replacement for the MVCHelper library (com.shizhefei:MVCHelper-Library): IDataAdapter, what receives
// the data a data source delivers.
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {

    /** isRefresh: the data replaces what was shown; otherwise it is the next page. */
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}
