/*
 * Binds the activity's title bar and container fields to views by id and clears them again. The
 * one-argument constructor searches the window's decor view. Both constructors fail if either view
 * is missing or has the wrong type. unbind() nulls both fields and throws if it is called a second
 * time.
 */
package com.quadebex.mtym.module.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class WebX5OutActivity_ViewBinding implements Unbinder {
    private WebX5OutActivity target;

    @UiThread
    public WebX5OutActivity_ViewBinding(WebX5OutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebX5OutActivity_ViewBinding(WebX5OutActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebX5OutActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBar = null;
        target.mLlContainer = null;
    }
}
