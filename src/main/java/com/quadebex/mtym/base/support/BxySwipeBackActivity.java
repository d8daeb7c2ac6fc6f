package com.quadebex.mtym.base.support;

import android.content.Intent;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

import com.prilevex.AppContext;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.module.main.MsgCenterManager;

/**
 * Base of most screens: a Fragmentation activity that is closed by swiping from the left edge.
 * Shows the layout of getContentView, colours the status bar, binds the views (ButterKnife), then
 * calls initView and initData.
 */
public abstract class BxySwipeBackActivity extends SwipeBackActivity {

    protected Activity mContext;
    private boolean enableImmersionBar = true;
    private boolean hideIMOnTouch;
    private Unbinder mUnbinder;

    protected abstract int getContentView();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppContext.enter(this);
        CallServer.getInstance().setSign(this);
        setContentView(getContentView());
        if (enableImmersionBar) {
            StatusBarManager.initImmersionBar(this);
        }
        mUnbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.enter(this);
        CallServer.getInstance().setSign(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // as BaseFragment does: what the result starts is this screen's, not the closing one's
        CallServer.getInstance().setSign(this);
    }

    @Override
    protected void onDestroy() {
        CallServer.getInstance().cancelBySign(this);
        super.onDestroy();
        mUnbinder.unbind();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hideIMOnTouch && ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideIM();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The view of getContentView.
     */
    public View getRootView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Title string of the screen's module; 0 when it has none.
     */
    public int getTypeRes() {
        return 0;
    }

    /**
     * Set before onCreate shows the layout (e.g. in attachBaseContext): false leaves the status bar
     * as the screen sets it.
     */
    public void setEnableImmersionBar(boolean enable) {
        enableImmersionBar = enable;
    }

    /**
     * true: every touch on the screen first hides the soft keyboard.
     */
    public void setHideIM(boolean hideIM) {
        hideIMOnTouch = hideIM;
    }

    /**
     * Marks the messages of the module with this code read.
     */
    public void setMsgToRead(String code) {
        MsgCenterManager.getInstance().setMsgToRead(code, null);
    }

    /**
     * Hides the soft keyboard.
     */
    public void hideIM() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
