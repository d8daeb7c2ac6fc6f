/*
 * Wires AssessmentSearchAllFragment to its layout. The constructor finds each required view under
 * source, assigns it to the fragment's fields, and attaches click listeners that call clearEdit
 * and cancelSearch. unbind reverses this work, and the two clickable views are kept in fields only
 * so their listeners can be removed there.
 */
package com.quadebex.mtym.module.assessment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AssessmentSearchAllFragment_ViewBinding implements Unbinder {
  private AssessmentSearchAllFragment target;

  private View view2131297789;

  private View view2131299410;

  @UiThread
  public AssessmentSearchAllFragment_ViewBinding(final AssessmentSearchAllFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is missing or the view
    // has another type, so a layout change fails at bind time.
    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    view2131297789 = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a fast
    // double tap runs clearEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEdit();
      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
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
    AssessmentSearchAllFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mTvStatistics = null;
    target.mUltraRefreshView = null;
    target.mListView = null;

    // Removing the listeners stops later taps from reaching a fragment whose view fields are now
    // null.
    view2131297789.setOnClickListener(null);
    view2131297789 = null;
    view2131299410.setOnClickListener(null);
    view2131299410 = null;
  }
}
