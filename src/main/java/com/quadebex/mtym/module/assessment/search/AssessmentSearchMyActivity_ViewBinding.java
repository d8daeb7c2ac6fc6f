/*
 * Binds AssessmentSearchMyActivity to its layout. Views are looked up by id and stored in the
 * activity's fields, and the clear and cancel views get click listeners that call clearEdit and
 * cancelSearch. unbind clears the fields and listeners, and the clickable views are held here so
 * it can detach their listeners.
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

public class AssessmentSearchMyActivity_ViewBinding implements Unbinder {
  private AssessmentSearchMyActivity target;

  private View view2131297790;

  private View view2131299413;

  @UiThread
  public AssessmentSearchMyActivity_ViewBinding(AssessmentSearchMyActivity target) {
    // Given only the activity, the lookup starts from its window's decor view, which covers the
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssessmentSearchMyActivity_ViewBinding(final AssessmentSearchMyActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is absent or the view has the wrong
    // type, so a layout mismatch fails during binding.
    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_my_content, "field 'mEtSearchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_my_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_my_clear, "field 'mIvSearchClear'", ImageView.class);
    view2131297790 = view;
    // The debounced listener ignores taps that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEdit();
      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics_my, "field 'mTvStatistics'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view_my, "field 'mListView'", RecyclerView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view_my, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search_my_cancel, "method 'cancelSearch'");
    view2131299413 = view;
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
    AssessmentSearchMyActivity target = this.target;
    // Calling unbind twice throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mTvStatistics = null;
    target.mListView = null;
    target.mUltraRefreshView = null;

    // Detaching the listeners keeps later taps from calling into an activity whose view fields are
    // now null.
    view2131297790.setOnClickListener(null);
    view2131297790 = null;
    view2131299413.setOnClickListener(null);
    view2131299413 = null;
  }
}
