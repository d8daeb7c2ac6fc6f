/*
 * Keeps one inflated view for the fragment's whole life. A view created again after onDestroyView
 * reuses it: it is detached from its old parent and bound again, and initView runs only on the
 * first inflation. initData runs from lazyLoadData, which both onViewCreated and
 * setUserVisibleHint call. It fires only when the view is prepared and the user-visible hint is
 * true, and only if data is not yet loaded or isNeedRefresh is set. onDestroyView clears both
 * flags, so the next view loads its data again.
 */
package com.quadebex.mtym.base.support;

import android.content.Intent;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

import com.quadebex.mtym.common.http.nohttp.CallServer;

/**
 * Lazy-loading Fragmentation fragment: inflates getLayoutView once, binds it (ButterKnife), calls
 * initView, and calls initData once the view exists and the fragment is visible to the user (again
 * each time while setIsNeedRefresh(true)).
 */
public abstract class BxySupportFragment extends SupportFragment {

    protected Activity mContext;
    private View mView;
    private Unbinder mUnbinder;
    /**
     * True from onViewCreated until onDestroyView. setUserVisibleHint can arrive before the view
     * exists, and this flag stops initData from running then.
     */
    private boolean isViewPrepared;
    private boolean isDataInited;
    private boolean isNeedRefresh;

    protected abstract int getLayoutView();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallServer.getInstance().setSign(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView != null) {
            // A view kept from an earlier onCreateView may still sit in its old container, and
            // adding a view that already has a parent throws, so it is removed first.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            mUnbinder = ButterKnife.bind(this, mView);
        } else {
            mView = inflater.inflate(getLayoutView(), container, false);
            mUnbinder = ButterKnife.bind(this, mView);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CallServer.getInstance().setSign(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // as BaseFragment does: what the result starts is this screen's, not the closing one's
        CallServer.getInstance().setSign(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that when the view is created again, lazyLoadData runs initData for the new
        // bindings.
        isDataInited = false;
        isViewPrepared = false;
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        CallServer.getInstance().cancelBySign(this);
        super.onDestroy();
    }

    private void lazyLoadData() {
        // With isNeedRefresh false, a page shown twice in a pager loads once. With it true,
        // initData runs again each time the page becomes visible with a prepared view.
        if ((isNeedRefresh || !isDataInited) && getUserVisibleHint() && isViewPrepared) {
            isDataInited = true;
            initData();
        }
    }

    public void setIsNeedRefresh(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }

    /**
     * The fragment's view (of getLayoutView).
     */
    public View getContextView() {
        return mView;
    }

    /**
     * Override to take the back key: true when handled.
     */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onBackPressedSupport() {
        return onBackPressed();
    }
}
