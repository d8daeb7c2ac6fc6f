/*
 * Binds the contact list activity's navigation bar, contact list, empty-state image and text,
 * outer layout and title bar to its views by resource ID, and clears them again on unbind. The
 * one-argument form searches the window decor view, so the layout must already be set. unbind can
 * run only once per binding.
 */
package com.telravo.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class BABaseContactListActivity_ViewBinding implements Unbinder {
  private BABaseContactListActivity target;

  @UiThread
  public BABaseContactListActivity_ViewBinding(BABaseContactListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BABaseContactListActivity_ViewBinding(BABaseContactListActivity target, View source) {
    this.target = target;

    // Each field must exist in the layout and be of the named class, or construction throws an
    // exception that names the quoted field.
    target.hsvNavigationView = Utils.findRequiredViewAsType(source, R.id.hsv_navigation_view, "field 'hsvNavigationView'", HorizontalScrollView.class);
    target.contactsListView = Utils.findRequiredViewAsType(source, R.id.contacts_list_view, "field 'contactsListView'", PullToRefreshSwipeMenuListView.class);
    target.llNavigationContainer = Utils.findRequiredViewAsType(source, R.id.ll_navigation_container, "field 'llNavigationContainer'", LinearLayout.class);
    target.tvRootNavigation = Utils.findRequiredViewAsType(source, R.id.tv_root_navigation, "field 'tvRootNavigation'", TextView.class);
    target.ivContactNull = Utils.findRequiredViewAsType(source, R.id.img_contact_null, "field 'ivContactNull'", ImageView.class);
    target.tvContactNull = Utils.findRequiredViewAsType(source, R.id.tv_contact_null, "field 'tvContactNull'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'layout'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BABaseContactListActivity target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are cleared; the activity's other state, such as
    // the adapter and the navigation lists, is left as it was.
    target.hsvNavigationView = null;
    target.contactsListView = null;
    target.llNavigationContainer = null;
    target.tvRootNavigation = null;
    target.ivContactNull = null;
    target.tvContactNull = null;
    target.layout = null;
    target.mTitleBar = null;
  }
}
