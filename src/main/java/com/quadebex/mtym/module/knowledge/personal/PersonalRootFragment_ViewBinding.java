/*
 * Connects the root fragment's layout to its fields and handlers. Seven views are bound as fields,
 * and two of them, the search bar and the all-select button, are also click targets. The three
 * bottom buttons go to cancelEditMode, multiDelete and multiMove. Every listener is debounced, and
 * unbind nulls each field and listener so the fragment holds no views once its view is gone.
 */
package com.quadebex.mtym.module.knowledge.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class PersonalRootFragment_ViewBinding implements Unbinder {
  private PersonalRootFragment target;

  /**
   * These click targets are kept so unbind can remove their listeners.
   */
  private View viewSearchBar;

  private View viewAllSelect;

  private View viewBtnLeft;

  private View viewBtnMiddle;

  private View viewBtnRight;

  @UiThread
  public PersonalRootFragment_ViewBinding(final PersonalRootFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and serves as both field and click target; castView checks that it
    // is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'mRlSearchBar' and method 'startSearch'");
    target.mRlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'mRlSearchBar'", RelativeLayout.class);
    viewSearchBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startSearch();
      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mLlOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'mLlOperation'", LinearLayout.class);
    // Same double role as the search bar: the Button field and the allSelectClick handler share
    // one lookup.
    view = Utils.findRequiredView(source, R.id.btn_all_select, "field 'mAllSelect' and method 'allSelectClick'");
    target.mAllSelect = Utils.castView(view, R.id.btn_all_select, "field 'mAllSelect'", Button.class);
    viewAllSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, allSelectClick receives the clicked view.
        target.allSelectClick(v);
      }
    });
    // The bottom buttons are bound only as click targets, with no matching fields.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'cancelEditMode'");
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelEditMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_middle, "method 'multiDelete'");
    viewBtnMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.multiDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'multiMove'");
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.multiMove();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalRootFragment target = this.target;
    // A second call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlSearchBar = null;
    target.mTvStatistics = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mProgressDialog = null;
    target.mLlOperation = null;
    target.mAllSelect = null;

    // Listeners are removed before the references are dropped, so no handler can reach the
    // fragment after unbind.
    viewSearchBar.setOnClickListener(null);
    viewSearchBar = null;
    viewAllSelect.setOnClickListener(null);
    viewAllSelect = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnMiddle.setOnClickListener(null);
    viewBtnMiddle = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
