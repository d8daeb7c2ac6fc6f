/*
 * Fills the activity's view fields from a view tree and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches
 * any root it is given. Each listed id must be present under that root with the stated type. A
 * binding can be unbound only once.
 */
package com.quadebex.mtym.module.main.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.CustomScrollView;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class WorkAllAppActivity_ViewBinding implements Unbinder {
  private WorkAllAppActivity target;

  @UiThread
  public WorkAllAppActivity_ViewBinding(WorkAllAppActivity target) {
    // Searching the decor view only finds the views once the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkAllAppActivity_ViewBinding(WorkAllAppActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that message.
    target.mContentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentScrollView'", CustomScrollView.class);
    target.mTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tab_recycler_view, "field 'mTabRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.allApplicationParents = Utils.findRequiredViewAsType(source, R.id.all_application_parents, "field 'allApplicationParents'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.all_application_progress, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkAllAppActivity target = this.target;
    // A second unbind call ends here with an exception instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped before its fields are cleared, so this binding no
    // longer holds the activity.
    this.target = null;

    target.mContentScrollView = null;
    target.mTabRecyclerView = null;
    target.titleBar = null;
    target.allApplicationParents = null;
    target.mProgressDialog = null;
  }
}
