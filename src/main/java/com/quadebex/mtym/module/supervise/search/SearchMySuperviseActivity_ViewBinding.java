/*
 * Connects SearchMySuperviseActivity's view fields to views in its layout, and routes clicks on
 * the clear icon and the cancel text to clearEdit and cancelSearch. The constructor must run
 * before the activity touches those fields. unbind undoes every step: it nulls the fields,
 * detaches both listeners, and may run only once.
 */
package com.quadebex.mtym.module.supervise.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchMySuperviseActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private SearchMySuperviseActivity target;

  private View ivSearchClearView;
  private View tvSearchCancelView;

  @UiThread
  public SearchMySuperviseActivity_ViewBinding(SearchMySuperviseActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMySuperviseActivity_ViewBinding(final SearchMySuperviseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or the view has the wrong type, and
    // the quoted field or method name appears in the message.
    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    ivSearchClearView = view;
    // Clicks pass through a debouncing listener, so rapid repeated taps are not each delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.clearEdit();

      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelSearch'");
    tvSearchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.cancelSearch();

      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMySuperviseActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so the check above throws on any later call.
    this.target = null;

    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mTvStatistics = null;
    target.mUltraRefreshView = null;
    target.mListView = null;

    ivSearchClearView.setOnClickListener(null);
    ivSearchClearView = null;
    tvSearchCancelView.setOnClickListener(null);
    tvSearchCancelView = null;
  }
}
