/*
 * Fills ApprovalEditAdapter.ViewHolder's five view fields by finding each id in a row's layout,
 * and clears them again. The constructor fails with the quoted field description if any view is
 * missing or has the wrong type. unbind nulls every field and may run only once; a second call
 * throws. No click handling is wired here, because row clicks are attached in the ViewHolder
 * constructor.
 */
package com.quadebex.mtym.module.approval.not;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class ApprovalEditAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApprovalEditAdapter.ViewHolder target;

  @UiThread
  public ApprovalEditAdapter$ViewHolder_ViewBinding(ApprovalEditAdapter.ViewHolder target, View source) {
    this.target = target;

    // The selection icon is looked up here and assigned again in onCreateViewHolder, so both paths
    // store the same view.
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.Img_select, "field 'imgSelect'", ImageView.class);
    target.reddot = Utils.findRequiredViewAsType(source, R.id.image_approval_item_reddot, "field 'reddot'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_approval_item_title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.view_approval_item_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.image_approval_item_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalEditAdapter.ViewHolder target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSelect = null;
    target.reddot = null;
    target.title = null;
    target.name = null;
    target.time = null;
  }
}
