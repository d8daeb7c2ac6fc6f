/*
 * Finds the activity's four views by id (title bar, indicator, progress dialog and pager) and
 * assigns them to its package-private fields, then nulls them on unbind. Each lookup fails if its
 * id is missing from the layout or the view has another type.
 */
package com.quadebex.mtym.module.annotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AnnotationListActivity_ViewBinding implements Unbinder {
  private AnnotationListActivity target;

  @UiThread
  public AnnotationListActivity_ViewBinding(AnnotationListActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnotationListActivity_ViewBinding(AnnotationListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_approval_titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_approval_detail_progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.content, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnotationListActivity target = this.target;
    // Only the first unbind clears the fields. target is nulled before the fields, so any later
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMagicIndicator = null;
    target.mProgressDialog = null;
    target.viewPager = null;
  }
}
