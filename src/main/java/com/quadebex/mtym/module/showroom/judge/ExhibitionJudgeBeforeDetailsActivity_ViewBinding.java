/*
 * Binds the views of the judge-before details screen to the activity's fields, and later clears
 * them. The first constructor passes the window's decor view to the second. The second looks up
 * each view by id and casts it to the field's type. unbind() drops the activity reference and
 * nulls every bound field, and it can succeed only once per binding.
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

public class ExhibitionJudgeBeforeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled; unbind() sets it to null, and a second unbind()
   * uses that null to detect the repeat.
   */
  private ExhibitionJudgeBeforeDetailsActivity target;

  @UiThread
  public ExhibitionJudgeBeforeDetailsActivity_ViewBinding(
      ExhibitionJudgeBeforeDetailsActivity target) {
    // Looks views up from the whole window, so it is meant for a call after the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExhibitionJudgeBeforeDetailsActivity_ViewBinding(
      ExhibitionJudgeBeforeDetailsActivity target, View source) {
    // The reference is stored before the lookups so that unbind() can later reach the same
    // activity.
    this.target = target;

    // Each lookup is required: if an id is missing from the layout, or the view has another type,
    // the library fails with an exception whose message uses the quoted field text. Each id must
    // therefore exist in the activity's layout.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'titleBar'", TitleBar.class);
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
    target.llJudge = Utils.findRequiredViewAsType(source, R.id.ll_judge, "field 'llJudge'", LinearLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitionJudgeBeforeDetailsActivity target = this.target;
    // Fails fast on a second unbind instead of silently clearing fields on an activity that may
    // already be rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even the first call leaves this binding
    // unusable for a repeat.
    this.target = null;

    // The fields are nulled so the activity stops holding its views after unbinding.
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
    target.llJudge = null;
    target.ivStatus = null;
    target.tvRefuse = null;
    target.tvPass = null;
    target.progressDialog = null;
  }
}
