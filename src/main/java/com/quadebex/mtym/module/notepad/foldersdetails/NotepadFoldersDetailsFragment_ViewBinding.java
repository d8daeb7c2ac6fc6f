/*
 * Finds the fragment's views in the inflated layout and assigns them to its annotated fields. It
 * wires four click handlers that call startSearch, add, del and move. unbind clears those fields
 * and listeners and can run only once per binding.
 */
package com.quadebex.mtym.module.notepad.foldersdetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class NotepadFoldersDetailsFragment_ViewBinding implements Unbinder {
  private NotepadFoldersDetailsFragment target;

  /**
   * These keep the clicked views so unbind can remove their listeners.
   */
  private View view2131298669;
  private View view2131297630;
  private View view2131296921;
  private View view2131296940;

  @UiThread
  public NotepadFoldersDetailsFragment_ViewBinding(final NotepadFoldersDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the layout lacks the id, so each view is
    // required in every layout this fragment uses.
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'rlSearchBar' and method 'startSearch'");
    target.rlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    view2131298669 = view;
    // Butter Knife's DebouncingOnClickListener drops a click that comes right after another, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearch();
      }
    });
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    target.addR = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'addR'", RelativeLayout.class);
    target.ll_operation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'll_operation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'add'");
    view2131297630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'del'");
    view2131296921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.del();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'move'");
    view2131296940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.move();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotepadFoldersDetailsFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null; the network callbacks check progressDialog
    // and mRecyclerView for null for that reason.
    target.rlSearchBar = null;
    target.progressDialog = null;
    target.mRecyclerView = null;
    target.addR = null;
    target.ll_operation = null;

    // Listeners are detached so the views no longer reference the fragment through the handlers.
    view2131298669.setOnClickListener(null);
    view2131298669 = null;
    view2131297630.setOnClickListener(null);
    view2131297630 = null;
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
    view2131296940.setOnClickListener(null);
    view2131296940 = null;
  }
}
