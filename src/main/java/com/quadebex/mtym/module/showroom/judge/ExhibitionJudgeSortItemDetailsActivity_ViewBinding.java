/*
 * Connects the detail activity's annotated view fields to views in its layout and clears them
 * again. The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor searches a given root. Each lookup fails with an exception when a view id is absent
 * or has a different type. unbind nulls every field once; a second call throws.
 */
package com.quadebex.mtym.module.showroom.judge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ExhibitionJudgeSortItemDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind to mark the bindings as cleared.
   */
  private ExhibitionJudgeSortItemDetailsActivity target;

  @UiThread
  public ExhibitionJudgeSortItemDetailsActivity_ViewBinding(ExhibitionJudgeSortItemDetailsActivity target) {
    // Uses the whole window's decor view as the search root, so every id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExhibitionJudgeSortItemDetailsActivity_ViewBinding(ExhibitionJudgeSortItemDetailsActivity target,
      View source) {
    this.target = target;

    // Each lookup casts to the declared field type; the quoted field name only appears in the
    // failure message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDepart = Utils.findRequiredViewAsType(source, R.id.tv_depart, "field 'tvDepart'", TextView.class);
    target.tvLeader = Utils.findRequiredViewAsType(source, R.id.tv_leader, "field 'tvLeader'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_people_count, "field 'tvPeopleCount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvFlow = Utils.findRequiredViewAsType(source, R.id.rv_flow, "field 'rvFlow'", RecyclerView.class);
    target.llFlow = Utils.findRequiredViewAsType(source, R.id.ll_flow, "field 'llFlow'", LinearLayout.class);
    target.tvHost = Utils.findRequiredViewAsType(source, R.id.tv_host, "field 'tvHost'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.llHost = Utils.findRequiredViewAsType(source, R.id.ll_host, "field 'llHost'", LinearLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The progress dialog is a view in the layout, which is why it is bound here like the other
    // widgets.
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitionJudgeSortItemDetailsActivity target = this.target;
    // Guards against a double unbind, which would otherwise null fields on an already released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any callback that touches
    // them afterwards sees null.
    target.titleBar = null;
    target.tvOrderTime = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDepart = null;
    target.tvLeader = null;
    target.tvCompany = null;
    target.tvPeopleCount = null;
    target.tvTime = null;
    target.rvFlow = null;
    target.llFlow = null;
    target.tvHost = null;
    target.tvService = null;
    target.llHost = null;
    target.ivStatus = null;
    target.tvCancel = null;
    target.progressDialog = null;
  }
}
