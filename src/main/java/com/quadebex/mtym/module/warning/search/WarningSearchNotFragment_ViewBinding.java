/*
 * Binds the search fragment's views by id and wires the clear and cancel clicks to its methods.
 * unbind undoes these steps and can run only once.
 */
package com.quadebex.mtym.module.warning.search;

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

public class WarningSearchNotFragment_ViewBinding implements Unbinder {
  private WarningSearchNotFragment target;

  private View clearEditView;
  private View cancelSearchView;

  @UiThread
  public WarningSearchNotFragment_ViewBinding(final WarningSearchNotFragment target, View source) {
    this.target = target;

    View view;
    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    // The clear icon is looked up once and used both for the field and for the click handler, so
    // that view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    clearEditView = view;
    // A debouncing listener, so that a quick repeat tap does not call clearEdit again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearEdit();
      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelSearch'");
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningSearchNotFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mTvStatistics = null;
    target.mUltraRefreshView = null;
    target.mListView = null;

    // The listeners are removed so the views no longer hold references back to the fragment.
    clearEditView.setOnClickListener(null);
    clearEditView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
