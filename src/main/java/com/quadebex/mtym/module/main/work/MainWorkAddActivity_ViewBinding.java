/*
 * Binds views of a work-add screen to fields of MainWorkAddActivity and routes clicks on the edit
 * view to its startEdit method. The constructor finds each required view by id under a source
 * view, by default the window's decor view, and stores it in the activity. Calling unbind clears
 * those fields and removes the click listener, and it may run only once.
 */
package com.quadebex.mtym.module.main.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class MainWorkAddActivity_ViewBinding implements Unbinder {
  private MainWorkAddActivity target;

  /**
   * Held here as well as in the activity, so unbind can still remove the listener after the
   * activity's field is cleared.
   */
  private View viewEditTv;

  @UiThread
  public MainWorkAddActivity_ViewBinding(MainWorkAddActivity target) {
    // Uses the decor view as the search root, so ids are looked up across the whole window layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainWorkAddActivity_ViewBinding(final MainWorkAddActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given type; the quoted text names the
    // field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.allApplicationParents = Utils.findRequiredViewAsType(source, R.id.all_application_parents, "field 'allApplicationParents'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.all_application_progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.mTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tab_recycler_view, "field 'mTabRecyclerView'", RecyclerView.class);
    target.mContentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentScrollView'", NestedScrollView.class);
    target.mMainPageAppRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_page_apps_rv, "field 'mMainPageAppRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'mEditTextView' and method 'startEdit'");
    target.mEditTextView = view;
    viewEditTv = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not start
    // editing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainWorkAddActivity target = this.target;
    // A second call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.allApplicationParents = null;
    target.mProgressDialog = null;
    target.mTabRecyclerView = null;
    target.mContentScrollView = null;
    target.mMainPageAppRecyclerView = null;
    target.mEditTextView = null;

    // Detaching the listener drops the anonymous class's hold on the activity.
    viewEditTv.setOnClickListener(null);
    viewEditTv = null;
  }
}
