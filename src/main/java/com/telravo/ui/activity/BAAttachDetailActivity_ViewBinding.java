/*
 * Wires the attachment-detail activity's views to its fields and releases them again, in
 * ButterKnife's binding style. The constructors look up each view by ID and store it on the
 * activity. unbind() later drops every reference.
 */
package com.telravo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.RoundProgressBar;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * The activity's fields must be non-private, because this binding writes to them directly.
 */
public class BAAttachDetailActivity_ViewBinding implements Unbinder {
  private BAAttachDetailActivity target;

  @UiThread
  public BAAttachDetailActivity_ViewBinding(BAAttachDetailActivity target) {
    // Without an explicit root, lookups start at the window's decor view, which spans the
    // activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BAAttachDetailActivity_ViewBinding(BAAttachDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the ID is missing from the
    // layout or the view has another type, so the layout and these fields must change together.
    target.ivAttachTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_attach_type_icon, "field 'ivAttachTypeIcon'", ImageView.class);
    target.tvAttachName = Utils.findRequiredViewAsType(source, R.id.tv_attach_name, "field 'tvAttachName'", TextView.class);
    target.tvAttachSize = Utils.findRequiredViewAsType(source, R.id.tv_attach_size, "field 'tvAttachSize'", TextView.class);
    target.tvAttachDetailInfo = Utils.findRequiredViewAsType(source, R.id.tv_attach_detail_info, "field 'tvAttachDetailInfo'", TextView.class);
    target.pbRound = Utils.findRequiredViewAsType(source, R.id.pb_round, "field 'pbRound'", RoundProgressBar.class);
    target.tvAttachStatus = Utils.findRequiredViewAsType(source, R.id.tv_attach_status, "field 'tvAttachStatus'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BAAttachDetailActivity target = this.target;
    // A second unbind() call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the view fields, so the activity can be freed
    // even if unbind is not called again.
    this.target = null;

    target.ivAttachTypeIcon = null;
    target.tvAttachName = null;
    target.tvAttachSize = null;
    target.tvAttachDetailInfo = null;
    target.pbRound = null;
    target.tvAttachStatus = null;
    target.mTitleBar = null;
  }
}
