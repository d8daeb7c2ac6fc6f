/*
 * Binds mRlPersonDetail for UserDetailActivity from rl_person_detail, searching the window's decor
 * view when no source view is given. unbind clears the field and throws if called a second time.
 */
package com.quadebex.mtym.module.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class UserDetailActivity_ViewBinding implements Unbinder {
    private UserDetailActivity target;

    @UiThread
    public UserDetailActivity_ViewBinding(UserDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserDetailActivity_ViewBinding(UserDetailActivity target, View source) {
        this.target = target;

        // Fails with an error naming the field if the layout has no such view or it is not a
        // RelativeLayout.
        target.mRlPersonDetail = Utils.findRequiredViewAsType(source, R.id.rl_person_detail, "field 'mRlPersonDetail'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlPersonDetail = null;
    }
}
