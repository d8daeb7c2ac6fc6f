/*
 * Connects the four view fields of HrRemindDetailActivity to views in its layout and later clears
 * them. The two-argument constructor looks each id up under the given root. unbind sets those
 * fields back to null.
 */
package com.quadebex.mtym.module.remind.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class HrRemindDetailActivity_ViewBinding implements Unbinder {
  private HrRemindDetailActivity target;

  @UiThread
  public HrRemindDetailActivity_ViewBinding(HrRemindDetailActivity target) {
    // Uses the activity's window decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HrRemindDetailActivity_ViewBinding(HrRemindDetailActivity target, View source) {
    this.target = target;

    // Fails with the given field description if the id is missing or the view has another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.hr_remind_detail_title_bar, "field 'mTitleBar'", TitleBar.class);
    target.hrRemindTitleTitle = Utils.findRequiredViewAsType(source, R.id.hr_remind_title, "field 'hrRemindTitleTitle'", TextView.class);
    target.hrRemindTitleTime = Utils.findRequiredViewAsType(source, R.id.hr_remind_time, "field 'hrRemindTitleTime'", TextView.class);
    target.hrRemindContent = Utils.findRequiredViewAsType(source, R.id.hr_remind_content, "field 'hrRemindContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HrRemindDetailActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.hrRemindTitleTitle = null;
    target.hrRemindTitleTime = null;
    target.hrRemindContent = null;
  }
}
