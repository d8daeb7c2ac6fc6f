/*
 * Sets each of TabContactFrag's six bound view fields from the given root view by ID and type, and
 * clears them again on unbind.
 */
package com.quadebex.mtym.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SideBar;
import com.quadebex.mtym.module.contact.view.CustomSwipeRefreshLayout;

public class TabContactFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null marks the bindings as cleared.
   */
  private TabContactFrag target;

  /**
   * Each lookup throws when the ID is missing or the view has a different type, naming the field
   * in the message.
   */
  @UiThread
  public TabContactFrag_ViewBinding(TabContactFrag target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.fragment_contact_titlebar, "field 'mTitleBar'", AppTitleBar.class);
    target.mLetterBox = Utils.findRequiredViewAsType(source, R.id.view_contact_by_letter_text_dialog, "field 'mLetterBox'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.view_contact_by_letter_side_bar, "field 'mSideBar'", SideBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.view_contact_by_letter_listview, "field 'mListView'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.fragment_contact_progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", CustomSwipeRefreshLayout.class);
  }

  /**
   * Works once: target is cleared first, so a second call finds null and throws
   * IllegalStateException. The fragment's fields are nulled so the views aren't held after
   * unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabContactFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLetterBox = null;
    target.mSideBar = null;
    target.mListView = null;
    target.mProgressDialog = null;
    target.mSwipeRefreshLayout = null;
  }
}
