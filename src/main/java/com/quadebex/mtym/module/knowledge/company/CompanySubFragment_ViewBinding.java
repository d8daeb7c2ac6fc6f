/*
 * Binds CompanySubFragment's title bar, search bar, statistics text and recycler view from the
 * layout. It makes the search bar call startSearch through a debouncing click listener. unbind
 * clears the fields and that listener, and throws if called a second time.
 */
package com.quadebex.mtym.module.knowledge.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fully.mvc.widget.FullyRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class CompanySubFragment_ViewBinding implements Unbinder {
  private CompanySubFragment target;

  /**
   * The search bar view, kept so unbind can detach its click listener.
   */
  private View view2131298669;

  @UiThread
  public CompanySubFragment_ViewBinding(final CompanySubFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.tb_title_bar, "field 'mTitleBar'", TitleBar.class);
    // The search bar is looked up once, then used both as the mRlSearchBar field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'mRlSearchBar' and method 'startSearch'");
    target.mRlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'mRlSearchBar'", RelativeLayout.class);
    view2131298669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearch();
      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mFullyRecyclerView = Utils.findRequiredViewAsType(source, R.id.full_recycler_view, "field 'mFullyRecyclerView'", FullyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanySubFragment target = this.target;
    // target is nulled on the first unbind, so this check is what makes a repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRlSearchBar = null;
    target.mTvStatistics = null;
    target.mFullyRecyclerView = null;

    view2131298669.setOnClickListener(null);
    view2131298669 = null;
  }
}
