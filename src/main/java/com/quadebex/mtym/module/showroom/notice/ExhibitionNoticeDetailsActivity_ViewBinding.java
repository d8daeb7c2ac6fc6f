/*
 * Connects ExhibitionNoticeDetailsActivity's view fields to the views in its content layout, and
 * clears them again. The one-argument constructor searches the activity's window decor view. The
 * two-argument constructor looks up each field by id under the given root and checks it against
 * the declared type. unbind nulls the stored activity and every field it set, dropping the
 * activity's references to those views. It can succeed only once per binding.
 */
package com.quadebex.mtym.module.showroom.notice;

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

public class ExhibitionNoticeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; once null, it marks the binding as cleared.
   */
  private ExhibitionNoticeDetailsActivity target;

  @UiThread
  public ExhibitionNoticeDetailsActivity_ViewBinding(ExhibitionNoticeDetailsActivity target) {
    // The decor view covers the whole window, so the content view must already be set for the ids
    // to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExhibitionNoticeDetailsActivity_ViewBinding(ExhibitionNoticeDetailsActivity target,
      View source) {
    this.target = target;

    // Each lookup is required. The label string names the field in the error raised when an id is
    // missing or the view has a different type.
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
    target.tvInnerService = Utils.findRequiredViewAsType(source, R.id.tv_inner_service, "field 'tvInnerService'", TextView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitionNoticeDetailsActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code touching these fields sees null; the activity's callbacks guard
    // progressDialog against exactly that.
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
    target.tvInnerService = null;
    target.progressDialog = null;
  }
}
