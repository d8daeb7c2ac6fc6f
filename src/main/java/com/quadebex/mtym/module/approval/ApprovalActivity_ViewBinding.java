/*
 * Butterknife binding for ApprovalActivity. It looks up the four annotated views by id and assigns
 * them to the activity's fields. On unbind it nulls those fields and drops its reference to the
 * activity. A binding can be unbound only once.
 */
package com.quadebex.mtym.module.approval;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ApprovalActivity_ViewBinding implements Unbinder {
  private ApprovalActivity target;

  @UiThread
  public ApprovalActivity_ViewBinding(ApprovalActivity target) {
    // With no source view given, the window's decor view is the root that the ids are searched
    // from.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApprovalActivity_ViewBinding(ApprovalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or has the wrong view type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mViewPager'", SlowViewPager.class);
    target.activityMyProgress = Utils.findRequiredViewAsType(source, R.id.activity_my_progress, "field 'activityMyProgress'", ProgressDialog.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalActivity target = this.target;
    // The target is cleared on the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mViewPager = null;
    target.activityMyProgress = null;
    target.mMagicIndicator = null;
  }
}
