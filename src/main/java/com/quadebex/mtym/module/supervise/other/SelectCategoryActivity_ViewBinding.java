/*
 * Binds SelectCategoryActivity's view fields once its layout exists. The constructor looks up the
 * title bar, tag container, list and progress dialog by id under a source view and assigns them to
 * the activity. unbind() drops those references and throws if it is called a second time.
 */
package com.quadebex.mtym.module.supervise.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.androidtagview.TagContainerLayout;

public class SelectCategoryActivity_ViewBinding implements Unbinder {
  private SelectCategoryActivity target;

  @UiThread
  public SelectCategoryActivity_ViewBinding(SelectCategoryActivity target) {
    // With no explicit root, lookups run against the window's decor view, which holds the whole
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCategoryActivity_ViewBinding(SelectCategoryActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'tagContainer'", TagContainerLayout.class);
    target.lvDepart = Utils.findRequiredViewAsType(source, R.id.lv_depart, "field 'lvDepart'", ListView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() fail at the check above.
    this.target = null;

    target.titleBar = null;
    target.tagContainer = null;
    target.lvDepart = null;
    target.progressDialog = null;
  }
}
