/*
 * Connects the move fragment's views and buttons to its fields and methods. The constructor looks
 * up five views by id and routes three button clicks to cancel, createFolder and sure, and unbind
 * reverses all of it. One instance serves one binding, and a second unbind throws.
 */
package com.quadebex.mtym.module.knowledge.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersonalMoveFragment_ViewBinding implements Unbinder {
  private PersonalMoveFragment target;

  /**
   * Button views are kept only so unbind can detach their listeners.
   */
  private View viewBtnLeft;

  private View viewBtnMiddle;

  private View viewBtnRight;

  @UiThread
  public PersonalMoveFragment_ViewBinding(final PersonalMoveFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has the wrong type,
    // so the layout must contain all of them.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'cancel'");
    viewBtnLeft = view;
    // The debouncing listener drops clicks that follow too closely on an earlier one, which keeps
    // a double tap from running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_middle, "method 'createFolder'");
    viewBtnMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'sure'");
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMoveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated call fail the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mTvStatistics = null;
    target.mUltraRefreshView = null;
    target.mListView = null;
    target.mProgressDialog = null;

    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnMiddle.setOnClickListener(null);
    viewBtnMiddle = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
