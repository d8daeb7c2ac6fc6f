/*
 * Connects the activity's annotated view fields to the views of its layout and releases them
 * again. The one-argument constructor uses the window's decor view as the search root and
 * delegates to the two-argument one, which looks up each id and assigns the view to the matching
 * field. unbind reverses this by nulling every field and the stored activity. It may run only
 * once, and the stored reference is what detects a second call.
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
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.chat.widget.photoview.EasePhotoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AttendanceQueryTablePersonActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set; it becomes null after unbind, which marks the binding as
   * cleared.
   */
  private AttendanceQueryTablePersonActivity target;

  @UiThread
  public AttendanceQueryTablePersonActivity_ViewBinding(
      AttendanceQueryTablePersonActivity target) {
    // The decor view is the root of the whole window, so any id in the content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceQueryTablePersonActivity_ViewBinding(
      AttendanceQueryTablePersonActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has a different type, and
    // the message names the field. lineSign and lineProcess are plain Views, so their lookups do
    // no type cast.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'tvUserNumber'", TextView.class);
    target.tvPersonDepart = Utils.findRequiredViewAsType(source, R.id.tv_person_depart, "field 'tvPersonDepart'", TextView.class);
    target.ivCheckImg = Utils.findRequiredViewAsType(source, R.id.iv_check_img, "field 'ivCheckImg'", EasePhotoView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.ivProcessEmpty = Utils.findRequiredViewAsType(source, R.id.iv_process_empty, "field 'ivProcessEmpty'", ImageView.class);
    target.smartTableSign = Utils.findRequiredViewAsType(source, R.id.smart_table_sign, "field 'smartTableSign'", SmartTable.class);
    target.smartTableProcess = Utils.findRequiredViewAsType(source, R.id.smart_table_process, "field 'smartTableProcess'", SmartTable.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.lineSign = Utils.findRequiredView(source, R.id.line_sign, "field 'lineSign'");
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    target.tvProcess = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tvProcess'", TextView.class);
    target.lineProcess = Utils.findRequiredView(source, R.id.line_process, "field 'lineProcess'");
    target.llProcess = Utils.findRequiredViewAsType(source, R.id.ll_process, "field 'llProcess'", LinearLayout.class);
    target.llSignContent = Utils.findRequiredViewAsType(source, R.id.ll_sign_content, "field 'llSignContent'", LinearLayout.class);
    target.llProcessContent = Utils.findRequiredViewAsType(source, R.id.ll_process_content, "field 'llProcessContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied and then cleared first, so a second unbind finds null and throws
    // instead of clearing twice.
    AttendanceQueryTablePersonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets each bound field back to null, so after unbinding the activity holds no view and any
    // code that reads these fields gets null.
    target.titleBar = null;
    target.ivUserIcon = null;
    target.tvUserName = null;
    target.tvUserNumber = null;
    target.tvPersonDepart = null;
    target.ivCheckImg = null;
    target.ivEmpty = null;
    target.ivProcessEmpty = null;
    target.smartTableSign = null;
    target.smartTableProcess = null;
    target.progressDialog = null;
    target.tvSign = null;
    target.lineSign = null;
    target.llSign = null;
    target.tvProcess = null;
    target.lineProcess = null;
    target.llProcess = null;
    target.llSignContent = null;
    target.llProcessContent = null;
  }
}
