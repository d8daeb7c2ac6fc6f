/*
 * Connects PersonalSubFragment's fields to views in its layout, and routes taps on the search bar
 * and the three operation buttons to startSearch, cancelEditMode, multiDelete and multiMove. The
 * constructor does every lookup and listener setup in one pass on the UI thread. unbind may be
 * called at most once and undoes both, nulling the fragment's view fields and detaching each
 * listener.
 */
package com.quadebex.mtym.module.knowledge.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class PersonalSubFragment_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while the bindings are live; unbind checks it and then clears it.
   */
  private PersonalSubFragment target;

  /**
   * Holds the search bar view only so unbind can remove its listener, like the three button fields
   * below.
   */
  private View rlSearchBar;

  private View btnLeft;

  private View btnMiddle;

  private View btnRight;

  @UiThread
  public PersonalSubFragment_ViewBinding(final PersonalSubFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a mismatched view class throws here with the quoted description, so the
    // layout must supply every id used in this constructor.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    // The search bar is both a field and a click target, so it is found once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'mRlSearchBar' and method 'startSearch'");
    target.mRlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'mRlSearchBar'", RelativeLayout.class);
    rlSearchBar = view;
    // After one debounced click fires, further debounced clicks are ignored until a re-enable
    // posted to the main thread runs, so a fast double tap starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startSearch();
      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    // Unlike the search screen's binding, this screen refreshes through a SwipeRefreshLayout
    // rather than a PtrClassicFrameLayout.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mLlOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'mLlOperation'", LinearLayout.class);
    // These three buttons have no fragment field; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'cancelEditMode'");
    btnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelEditMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_middle, "method 'multiDelete'");
    btnMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.multiDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'multiMove'");
    btnRight = view;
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
    PersonalSubFragment target = this.target;
    // Guards against a double unbind; the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRlSearchBar = null;
    target.mTvStatistics = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mProgressDialog = null;
    target.mLlOperation = null;

    // Each anonymous listener still references target until its listener is removed here.
    rlSearchBar.setOnClickListener(null);
    rlSearchBar = null;
    btnLeft.setOnClickListener(null);
    btnLeft = null;
    btnMiddle.setOnClickListener(null);
    btnMiddle = null;
    btnRight.setOnClickListener(null);
    btnRight = null;
  }
}
