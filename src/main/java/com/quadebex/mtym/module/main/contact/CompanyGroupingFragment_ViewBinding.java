/*
 * Uses ButterKnife's Utils to fill CompanyGroupingFragment's two view fields from a root view, and
 * clears them on unbind. findRequiredViewAsType fails when an id is missing or the view has a
 * different type. unbind works once; a second call throws.
 */
package com.quadebex.mtym.module.main.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.contact.view.CustomSwipeRefreshLayout;

public class CompanyGroupingFragment_ViewBinding implements Unbinder {
  private CompanyGroupingFragment target;

  @UiThread
  public CompanyGroupingFragment_ViewBinding(CompanyGroupingFragment target, View source) {
    this.target = target;

    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.fragment_contact_progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", CustomSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyGroupingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call reaches the
    // IllegalStateException above.
    this.target = null;

    target.mProgressDialog = null;
    target.mSwipeRefreshLayout = null;
  }
}
