/*
 * Binds the search screen's views into the fields of a SearchDistributedActivity and wires two
 * debounced click handlers: the clear icon calls clearEdit and the cancel text calls cancelSearch.
 * The constructor does every lookup in one pass, and each required view must exist in the layout
 * or it fails with the quoted field description. unbind reverses this: it nulls the activity's
 * fields, removes both listeners, and can run only once per binding.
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

public class SearchDistributedActivity_ViewBinding implements Unbinder {
  private SearchDistributedActivity target;

  /**
   * Kept so unbind can detach the clear-icon listener; the same view also fills mIvSearchClear.
   */
  private View view2131297789;

  /**
   * Kept only for unbinding, because the cancel view has no matching field in the activity.
   */
  private View view2131299410;

  @UiThread
  public SearchDistributedActivity_ViewBinding(SearchDistributedActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDistributedActivity_ViewBinding(final SearchDistributedActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    view2131297789 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so clearEdit does not run twice for a double tap.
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
    view2131299410 = view;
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
    SearchDistributedActivity target = this.target;
    // A second unbind call fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mTvStatistics = null;
    target.mUltraRefreshView = null;
    target.mListView = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, so the
    // views no longer keep it reachable.
    view2131297789.setOnClickListener(null);
    view2131297789 = null;
    view2131299410.setOnClickListener(null);
    view2131299410 = null;
  }
}
