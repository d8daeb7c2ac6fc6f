/*
 * Wires the search fragment to its views. Five views are looked up by id and stored in its fields.
 * The clear icon and the cancel text also get click listeners calling clearEdit and cancelSearch.
 * unbind nulls the fields and detaches both listeners.
 */
package com.quadebex.mtym.module.notepad.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class NotepadSearchFragment_ViewBinding implements Unbinder {
  private NotepadSearchFragment target;

  /**
   * Kept only so unbind can remove the clear icon's listener. The cancel view is held in the field
   * below for the same reason.
   */
  private View view2131297789;

  private View view2131299410;

  @UiThread
  public NotepadSearchFragment_ViewBinding(final NotepadSearchFragment target, View source) {
    this.target = target;

    View view;
    target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'etSearchContent'", EditText.class);
    // One required lookup serves both the field and the click handler, so the description names
    // both and a missing view fails here.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'clearEdit'");
    target.ivSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
    view2131297789 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap acts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clearEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'cancelSearch'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    view2131299410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelSearch();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshRecyclerView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotepadSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchContent = null;
    target.ivSearchClear = null;
    target.tvSearchCancel = null;
    target.listView = null;
    target.progressDialog = null;

    // Listeners capture the fragment, so they are detached here. Otherwise the views would keep
    // the fragment reachable after unbind.
    view2131297789.setOnClickListener(null);
    view2131297789 = null;
    view2131299410.setOnClickListener(null);
    view2131299410 = null;
  }
}
