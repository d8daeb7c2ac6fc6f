/*
 * Adds view binding to BaseActivity: once the layout is shown the views are bound, then initView
 * and initData run in that order, and the bindings are released on destroy.
 */
package com.quadebex.mtym.base.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * BaseActivity that binds the screen's views (ButterKnife) and then calls initView and initData.
 */
public abstract class BaseBxyActivity extends BaseActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which sets the layout of getContentView that the
        // bindings look up.
        mUnbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

    protected abstract void initView();

    protected void initData() {
    }
}
