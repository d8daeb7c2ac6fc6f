/*
 * Connects the search screen's views and clicks to its fields and handlers, and undoes that
 * connection on unbind. The constructor finds each required view under the given root and throws
 * if one is missing or has the wrong type. It then wires the clear icon to clearEdit and the
 * cancel text to cancelSearch. unbind must follow binding exactly once; it nulls the screen's view
 * fields and removes both click listeners.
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

public class SearchMyQuestionActivity_ViewBinding implements Unbinder {
  private SearchMyQuestionActivity target;

  private View viewSearchClear;

  private View viewSearchCancel;

  @UiThread
  public SearchMyQuestionActivity_ViewBinding(SearchMyQuestionActivity target) {
    // The one-argument form uses the window's decor view as the root, so the layout must already
    // be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMyQuestionActivity_ViewBinding(final SearchMyQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    // The clear icon is both a bound field and a click target. It is looked up once, then kept in
    // viewSearchClear so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    viewSearchClear = view;
    // The debouncing listener ignores a click that arrives in the same frame as one already being
    // handled, so clearEdit runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEdit();
      }
    });
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    // The cancel text has no field, so it is kept only in viewSearchCancel, which unbind uses to
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelSearch'");
    viewSearchCancel = view;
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
    SearchMyQuestionActivity target = this.target;
    // Reading target and then nulling it makes a second unbind throw instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchContent = null;
    target.mIvSearchClear = null;
    target.mTvStatistics = null;
    target.mUltraRefreshView = null;
    target.mListView = null;

    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
