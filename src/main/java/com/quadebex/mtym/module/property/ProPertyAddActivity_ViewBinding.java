/*
 * Looks up the views of ProPertyAddActivity's layout by resource ID and stores them in the
 * activity's fields, then clears those fields again on unbind. Each lookup goes through
 * Butterknife's Utils, which throws an exception naming the field when a view is missing or has
 * another type, so the layout must hold all 28 IDs. The binding keeps the activity in a field
 * between the two calls, and unbind may run only once.
 */
package com.quadebex.mtym.module.property;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProPertyAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * released.
   */
  private ProPertyAddActivity target;

  @UiThread
  public ProPertyAddActivity_ViewBinding(ProPertyAddActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs, or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProPertyAddActivity_ViewBinding(ProPertyAddActivity target, View source) {
    // The reference is stored before any lookup, so if one lookup throws, the fields found before
    // it are already set on the activity.
    this.target = target;

    // Each call finds the view under source and casts it to the given class; the quoted text is
    // only used in the exception message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.etLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'etLocation'", EditText.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayout.class);
    target.etFrequency = Utils.findRequiredViewAsType(source, R.id.et_frequency, "field 'etFrequency'", EditText.class);
    target.llFrequency = Utils.findRequiredViewAsType(source, R.id.ll_frequency, "field 'llFrequency'", LinearLayout.class);
    target.tvCpu = Utils.findRequiredViewAsType(source, R.id.tv_cpu, "field 'tvCpu'", TextView.class);
    target.llCpu = Utils.findRequiredViewAsType(source, R.id.ll_cpu, "field 'llCpu'", LinearLayout.class);
    target.tvRam = Utils.findRequiredViewAsType(source, R.id.tv_ram, "field 'tvRam'", TextView.class);
    target.llRam = Utils.findRequiredViewAsType(source, R.id.ll_ram, "field 'llRam'", LinearLayout.class);
    target.tvDisk = Utils.findRequiredViewAsType(source, R.id.tv_disk, "field 'tvDisk'", TextView.class);
    target.llDisk = Utils.findRequiredViewAsType(source, R.id.ll_disk, "field 'llDisk'", LinearLayout.class);
    target.etLeader = Utils.findRequiredViewAsType(source, R.id.et_leader, "field 'etLeader'", EditText.class);
    target.llLeader = Utils.findRequiredViewAsType(source, R.id.ll_leader, "field 'llLeader'", LinearLayout.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    // The progress dialog is a view inside the layout, found like the rows above, not a separate
    // window.
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProPertyAddActivity target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above already trips for any later call.
    this.target = null;

    // Nulling every field drops the activity's hold on the views; code that touches them after
    // unbind gets a NullPointerException instead of a detached view.
    target.titleBar = null;
    target.tvName = null;
    target.llName = null;
    target.etCode = null;
    target.llCode = null;
    target.tvType = null;
    target.llType = null;
    target.tvDate = null;
    target.llDate = null;
    target.tvStatus = null;
    target.llStatus = null;
    target.etLocation = null;
    target.llLocation = null;
    target.etCount = null;
    target.llCount = null;
    target.etFrequency = null;
    target.llFrequency = null;
    target.tvCpu = null;
    target.llCpu = null;
    target.tvRam = null;
    target.llRam = null;
    target.tvDisk = null;
    target.llDisk = null;
    target.etLeader = null;
    target.llLeader = null;
    target.etRemark = null;
    target.llRemark = null;
    target.progressDialog = null;
  }
}
