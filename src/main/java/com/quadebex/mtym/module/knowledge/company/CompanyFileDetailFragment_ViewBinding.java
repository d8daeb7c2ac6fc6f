/*
 * Binds the two @BindView fields of CompanyFileDetailFragment to views under the given root and
 * clears them on unbind. findRequiredViewAsType receives each field's description for its error
 * message when the view is missing or has another type.
 */
package com.quadebex.mtym.module.knowledge.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class CompanyFileDetailFragment_ViewBinding implements Unbinder {
  private CompanyFileDetailFragment target;

  @UiThread
  public CompanyFileDetailFragment_ViewBinding(CompanyFileDetailFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'mTvReadNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyFileDetailFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws. Nulling the two fields
    // stops the fragment from keeping references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvReadNum = null;
  }
}
