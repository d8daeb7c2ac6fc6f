/*
 * ButterKnife binder that looks up each of the activity's thirteen bound views by id, stores each
 * one in its matching field, and later sets them all back to null. Binding must happen before any
 * use of those fields, and unbind may run only once.
 */
package com.quadebex.mtym.module.attendancequery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class AttendanceQueryActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private AttendanceQueryActivity target;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set as its
   * content.
   */
  @UiThread
  public AttendanceQueryActivity_ViewBinding(AttendanceQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceQueryActivity_ViewBinding(AttendanceQueryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name is used in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.etAttendanceQueryName = Utils.findRequiredViewAsType(source, R.id.et_attendance_query_name, "field 'etAttendanceQueryName'", EditText.class);
    target.ivAttendanceQueryImg = Utils.findRequiredViewAsType(source, R.id.iv_attendance_query_img, "field 'ivAttendanceQueryImg'", CircleImageView.class);
    target.lvAttendanceQuery = Utils.findRequiredViewAsType(source, R.id.lv_attendance_query, "field 'lvAttendanceQuery'", ListView.class);
    target.tvAttendanceQueryDepart = Utils.findRequiredViewAsType(source, R.id.tv_attendance_query_depart, "field 'tvAttendanceQueryDepart'", TextView.class);
    target.ivAttendanceQueryDepart = Utils.findRequiredViewAsType(source, R.id.iv_attendance_query_depart, "field 'ivAttendanceQueryDepart'", ImageView.class);
    target.ivAttendanceQueryName = Utils.findRequiredViewAsType(source, R.id.iv_attendance_query_name, "field 'ivAttendanceQueryName'", ImageView.class);
    target.tvAttendanceQueryStartTime = Utils.findRequiredViewAsType(source, R.id.tv_attendance_query_start_time, "field 'tvAttendanceQueryStartTime'", TextView.class);
    target.tvAttendanceQueryEndTime = Utils.findRequiredViewAsType(source, R.id.tv_attendance_query_end_time, "field 'tvAttendanceQueryEndTime'", TextView.class);
    target.btnAttendanceQueryCheck = Utils.findRequiredViewAsType(source, R.id.btn_attendance_query_check, "field 'btnAttendanceQueryCheck'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.llDepart = Utils.findRequiredViewAsType(source, R.id.ll_depart, "field 'llDepart'", LinearLayout.class);
    target.llQueryPart = Utils.findRequiredViewAsType(source, R.id.ll_query_part, "field 'llQueryPart'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException because the first call nulled target; nulling the
   * fields lets the activity drop its view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    AttendanceQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.etAttendanceQueryName = null;
    target.ivAttendanceQueryImg = null;
    target.lvAttendanceQuery = null;
    target.tvAttendanceQueryDepart = null;
    target.ivAttendanceQueryDepart = null;
    target.ivAttendanceQueryName = null;
    target.tvAttendanceQueryStartTime = null;
    target.tvAttendanceQueryEndTime = null;
    target.btnAttendanceQueryCheck = null;
    target.llName = null;
    target.llDepart = null;
    target.llQueryPart = null;
  }
}
