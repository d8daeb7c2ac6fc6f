/*
 * Binds PolicyAssignFragment's views and click handlers from its inflated layout, and undoes that
 * in unbind. The constructor looks up each required view, stores it in the fragment's fields and
 * wires taps on the menu button, search bar and no-data image to the fragment's methods;
 * Butterknife's required lookups throw if an id is missing from the layout. unbind clears the
 * fields, then removes the listeners through the views kept here.
 */
package com.quadebex.mtym.module.policy.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class PolicyAssignFragment_ViewBinding implements Unbinder {
  private PolicyAssignFragment target;

  /**
   * Views that hold listeners are kept here so unbind can detach them after the fragment's fields
   * are cleared.
   */
  private View viewIbMenu;

  private View viewRlSearchBar;

  private View viewImNotData;

  @UiThread
  public PolicyAssignFragment_ViewBinding(final PolicyAssignFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_menu, "field 'mIbMenu' and method 'onViewClicked'");
    target.mIbMenu = Utils.castView(view, R.id.ib_menu, "field 'mIbMenu'", ImageButton.class);
    viewIbMenu = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a
    // quick double tap on the menu gives one toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'mRlSearchBar' and method 'searchClick'");
    target.mRlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'mRlSearchBar'", RelativeLayout.class);
    viewRlSearchBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClick(v);
      }
    });
    target.mFlListContainer = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'mFlListContainer'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrlllview, "field 'mScrollView'", ScrollView.class);
    target.mCategoryPager = Utils.findRequiredViewAsType(source, R.id.fl_content_container, "field 'mCategoryPager'", ViewPager.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'mNotData'", LinearLayout.class);
    // im_not_data has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.im_not_data, "method 'onNotDataClick'");
    viewImNotData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotDataClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyAssignFragment target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls are what the fragment's late network and animation callbacks check before
    // touching views.
    target.mIbMenu = null;
    target.mRlSearchBar = null;
    target.mFlListContainer = null;
    target.mScrollView = null;
    target.mCategoryPager = null;
    target.mProgressDialog = null;
    target.mNotData = null;

    viewIbMenu.setOnClickListener(null);
    viewIbMenu = null;
    viewRlSearchBar.setOnClickListener(null);
    viewRlSearchBar = null;
    viewImNotData.setOnClickListener(null);
    viewImNotData = null;
  }
}
