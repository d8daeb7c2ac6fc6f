/*
 * Links an AttachmentView's fields to its child views. The constructor looks up each required view
 * by ID under the source view and assigns it. unbind clears those fields and drops the target.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class AttachmentView_ViewBinding implements Unbinder {
  private AttachmentView target;

  @UiThread
  public AttachmentView_ViewBinding(AttachmentView target) {
    // Uses the view itself as the root for the ID lookups.
    this(target, target);
  }

  @UiThread
  public AttachmentView_ViewBinding(AttachmentView target, View source) {
    this.target = target;

    // A missing view or wrong type makes the lookup throw, and the field name in the text names it
    // in the error.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentView target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvSize = null;
    target.mTvDelete = null;
  }
}
