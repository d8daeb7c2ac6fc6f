/*
 * Unlike the lazy fragment, builds a fresh view on every onCreateView and runs initView and then
 * initData at once, each time a view is created, with no wait for visibility. The inflated view is
 * wrapped by attachToSwipeBack before it is returned. The bindings are released in onDestroyView,
 * and requests made under this fragment's sign are cancelled in onDestroy.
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
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import com.quadebex.mtym.common.http.nohttp.CallServer;

/**
 * Fragmentation fragment that is popped by swiping from the left edge: inflates getLayoutView,
 * binds it (ButterKnife), calls initView, then initData.
 */
public abstract class BxySwipeBackFragment extends SwipeBackFragment {

    protected Activity mContext;
    private Unbinder mUnbinder;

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
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // machinery adds the returned view itself.
        View view = inflater.inflate(getLayoutView(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        // The view returned by attachToSwipeBack holds the inflated one and is what can be swiped
        // away; the bindings still point into the inflated layout inside it.
        return attachToSwipeBack(view);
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
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        CallServer.getInstance().cancelBySign(this);
        super.onDestroy();
    }
}
