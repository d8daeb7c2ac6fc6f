/*
 * Looks up the attachment row's child views by id and writes them into AttachView's fields, then
 * clears them again on unbind. The one-argument constructor searches inside the AttachView itself.
 * Unbind nulls the fields and the stored target, so a second call throws.
 */
package com.quadebex.mtym.module.supervise.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class AttachView_ViewBinding implements Unbinder {
    private AttachView target;

    @UiThread
    public AttachView_ViewBinding(AttachView target) {
        this(target, target);
    }

    @UiThread
    public AttachView_ViewBinding(AttachView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent from source or
        // the view found has another type.
        target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        // The divider is kept as a plain View, so only its presence is checked, not its type.
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AttachView target = this.target;
        // The target is nulled below, so this check stops a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlContainer = null;
        target.mIvIcon = null;
        target.mTvTitle = null;
        target.mTvSize = null;
        target.mTvDelete = null;
        target.vLine = null;
    }
}
