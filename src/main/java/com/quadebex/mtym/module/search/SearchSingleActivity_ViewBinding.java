/*
 * Binds the three BindView fields of SearchSingleActivity to the views with matching ids inside a
 * source view, and fails naming the field if a view is missing or of the wrong type. unbind sets
 * the fields back to null.
 */
package com.quadebex.mtym.module.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class SearchSingleActivity_ViewBinding implements Unbinder {
  private SearchSingleActivity target;

  @UiThread
  public SearchSingleActivity_ViewBinding(SearchSingleActivity target) {
    // Uses the window's decor view as the source, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchSingleActivity_ViewBinding(SearchSingleActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llContent = Utils.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSingleActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.llContent = null;
    target.recyclerView = null;
  }
}
