// Replacement for the MVCHelper library (com.shizhefei:MVCHelper-Library): the load-more view that
// MVCHelper puts at the end of a list and keeps in step with the loading.
package com.shizhefei.mvc;

import android.view.View;

public interface ILoadMoreView {

    View getView();

    /** More can be loaded (at the list's end, or by a tap). */
    void showNormal();

    void showLoading();

    void showNomore();

    /** Loading failed; a tap tries again. */
    void showFail(Exception e);
}
