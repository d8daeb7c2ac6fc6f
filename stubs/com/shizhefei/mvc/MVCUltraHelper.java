// Replacement for the MVCHelper library (com.shizhefei:MVCHelper-UltraRefresh): MVCUltraHelper, an
// MVCHelper on the content of an ultra-ptr PtrFrameLayout, whose pull refreshes.
package com.shizhefei.mvc;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MVCUltraHelper<DATA> extends MVCHelper<DATA> {

    private final PtrFrameLayout mPtrLayout;

    public MVCUltraHelper(PtrFrameLayout ptrLayout) {
        super(ptrLayout.getContentView());
        mPtrLayout = ptrLayout;
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    protected void showRefreshing() {
        if (!mPtrLayout.isRefreshing()) {
            mPtrLayout.autoRefresh(true);
        }
    }

    @Override
    protected void refreshComplete() {
        mPtrLayout.refreshComplete();
    }
}
