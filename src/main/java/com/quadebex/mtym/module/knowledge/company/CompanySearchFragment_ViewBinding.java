/*
 * Binds CompanySearchFragment's views and click handlers. The constructor looks up each required
 * view in the source layout, assigns it to the fragment's fields, and attaches debouncing
 * listeners that call clearEdit and cancelSearch. unbind reverses this by nulling the fields and
 * detaching both listeners, and it may be called only once.
 */
package com.quadebex.mtym.module.knowledge.company;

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

public class CompanySearchFragment_ViewBinding implements Unbinder {
  private CompanySearchFragment target;

  /**
   * Kept so unbind can remove the clear button's listener; the cancel text view below is held the
   * same way.
   */
  private View view2131297789;

  private View view2131299410;

  @UiThread
  public CompanySearchFragment_ViewBinding(final CompanySearchFragment target, View source) {
    this.target = target;

    View view;
    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    // Looked up once, then used both as the mIvSearchClear field and as the click target for
    // clearEdit.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    view2131297789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEdit();
      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    // The cancel view has no field in the fragment; it is kept here only so its listener can be
    // removed.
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
    CompanySearchFragment target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mTvStatistics = null;
    target.mUltraRefreshView = null;
    target.mListView = null;

    view2131297789.setOnClickListener(null);
    view2131297789 = null;
    view2131299410.setOnClickListener(null);
    view2131299410 = null;
  }
}
