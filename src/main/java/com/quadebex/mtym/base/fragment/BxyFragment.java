/*
 * Adds a cached root view and lazy data loading to the base fragment. The layout is inflated and
 * initView runs once; later view creations reuse the cached view, detach it from its old parent
 * and bind ButterKnife to it again. initData runs once the view is ready and the fragment is
 * visible to the user, whichever of the two comes last. It runs again after the view is destroyed,
 * and on every qualifying call while the refresh flag is set.
 */
package com.quadebex.mtym.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BxyFragment extends BaseFragment {
    private Unbinder mUnbinder;
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    private boolean isDataInited; // 标识已经触发过懒加载数据
    private boolean isNeedRefresh; // 标识是否需要刷新数据
    private View mView; // 缓存Fragment view
    protected Activity mContext;
    private Object mObject = new Object();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host activity rather than the passed context.
        mContext = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoadData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView != null) {
            // A cached view still attached to a previous container has to be removed first,
            // because adding a view that already has a parent throws.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            mUnbinder = ButterKnife.bind(this, mView);
        } else {
            mView = inflater.inflate(getLayoutView(), container, false);
            mUnbinder = ButterKnife.bind(this, mView);
            // 初始化视图
            initView();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepared = true;
        lazyLoadData();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes the next onViewCreated load data again, even though initView
        // is not rerun on the cached view.
        isDataInited = false;
        isViewPrepared = false;
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    private void lazyLoadData() {
        // With isNeedRefresh false, the first call with a visible, ready view loads data and sets
        // isDataInited. Later visibility changes are skipped until onDestroyView clears the flag.
        if (isNeedRefresh || !isDataInited) {
            if (getUserVisibleHint() && isViewPrepared) {
                isDataInited = true;

                initData();
            }
        }
    }

    public void setIsNeedRefresh(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }


    public View getContentView() {
        return mView;
    }

    /**
     * 获取布局界面。
     */
    protected abstract int getLayoutView();

    protected void initView() {

    }

    protected void initData() {

    }

}
