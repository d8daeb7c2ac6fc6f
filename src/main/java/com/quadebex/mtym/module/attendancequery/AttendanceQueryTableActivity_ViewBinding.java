/*
 * Looks up each of the activity's twelve annotated view fields by id in a view tree, casts it to
 * the field's declared type and assigns it. unbind sets all of them back to null.
 */
package com.quadebex.mtym.module.attendancequery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bin.david.form.core.SmartTable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the activity until unbind. A non-null target means the bindings are still active.
 */
public class AttendanceQueryTableActivity_ViewBinding implements Unbinder {
  private AttendanceQueryTableActivity target;

  @UiThread
  public AttendanceQueryTableActivity_ViewBinding(AttendanceQueryTableActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceQueryTableActivity_ViewBinding(AttendanceQueryTableActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted string names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'tvUserNumber'", TextView.class);
    target.tvPersonDepart = Utils.findRequiredViewAsType(source, R.id.tv_person_depart, "field 'tvPersonDepart'", TextView.class);
    target.tvDepart = Utils.findRequiredViewAsType(source, R.id.tv_depart, "field 'tvDepart'", TextView.class);
    target.llPersonPart = Utils.findRequiredViewAsType(source, R.id.ll_person_part, "field 'llPersonPart'", LinearLayout.class);
    // Only the raw SmartTable class is checked here. The row type in the field's generic parameter
    // is not verified.
    target.smartTable = Utils.findRequiredViewAsType(source, R.id.smart_table, "field 'smartTable'", SmartTable.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.tvLoadAllData = Utils.findRequiredViewAsType(source, R.id.tv_load_all_data, "field 'tvLoadAllData'", TextView.class);
  }

  /**
   * Allowed once per binding. A second call finds target already null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    AttendanceQueryTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what lets a repeated unbind be detected.
    this.target = null;

    target.titleBar = null;
    target.ivUserIcon = null;
    target.ivEmpty = null;
    target.tvUserName = null;
    target.tvUserNumber = null;
    target.tvPersonDepart = null;
    target.tvDepart = null;
    target.llPersonPart = null;
    target.smartTable = null;
    target.smartRefreshLayout = null;
    target.mProgressDialog = null;
    target.tvLoadAllData = null;
  }
}
