/*
 * Connects a SearchAuditAllQuestionFragment to its layout. The constructor stores the search
 * field, clear icon, counter, refresh layout and list view in the fragment's fields, and wires the
 * clear icon to clearEdit and the cancel label to cancelSearch. unbind clears those fields and
 * detaches both click listeners, and it may run only once.
 */
package com.quadebex.mtym.module.audit;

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

public class SearchAuditAllQuestionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null so that a second call can be detected.
   */
  private SearchAuditAllQuestionFragment target;

  /**
   * Kept only so that unbind can remove the clear icon's click listener.
   */
  private View clearEditView;

  /**
   * Kept only so that unbind can remove the cancel label's click listener.
   */
  private View cancelSearchView;

  @UiThread
  public SearchAuditAllQuestionFragment_ViewBinding(final SearchAuditAllQuestionFragment target, View source) {
    this.target = target;

    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    // The clear icon is both a field and a click target, so it is fetched once and then cast to
    // ImageView.
    View view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    clearEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearEdit();
      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    // The cancel label is needed only for its click and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelSearch'");
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAuditAllQuestionFragment target = this.target;
    // A second unbind throws here instead of clearing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mTvStatistics = null;
    target.mUltraRefreshView = null;
    target.mListView = null;

    // Detaching the listeners removes the views' references to the fragment, which the anonymous
    // listeners hold.
    clearEditView.setOnClickListener(null);
    clearEditView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
