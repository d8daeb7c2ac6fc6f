/*
 * Connects SearchAllQuestionFragment's annotated fields and click methods to views from its
 * layout. The constructor looks up each view by id, assigns it to the fragment, and wires the
 * clear icon to clearEdit and the cancel text to cancelSearch. unbind undoes this once: it nulls
 * the fields and detaches both listeners.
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

public class SearchAllQuestionFragment_ViewBinding implements Unbinder {
  private SearchAllQuestionFragment target;

  /**
   * Kept only so unbind can remove the clear icon's click listener.
   */
  private View view2131297789;

  /**
   * Kept only so unbind can remove the cancel button's click listener.
   */
  private View view2131299410;

  @UiThread
  public SearchAllQuestionFragment_ViewBinding(final SearchAllQuestionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    view2131297789 = view;
    // The debouncing listener drops rapid repeat clicks before calling clearEdit.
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
    SearchAllQuestionFragment target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mTvStatistics = null;
    target.mUltraRefreshView = null;
    target.mListView = null;

    // Detaching the listeners stops a late click from reaching a fragment whose fields are now
    // null.
    view2131297789.setOnClickListener(null);
    view2131297789 = null;
    view2131299410.setOnClickListener(null);
    view2131299410 = null;
  }
}
