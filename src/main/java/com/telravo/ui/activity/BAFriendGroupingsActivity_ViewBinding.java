/*
 * Binds BAFriendGroupingsActivity's list and title bar fields to views found under a root view,
 * which defaults to the window's decor view. It also routes clicks on the create-grouping row to
 * the activity's onClick. unbind clears these fields and removes the listener, and can succeed
 * only once.
 */
package com.telravo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravo.widget.swipemenulistview.SwipeMenuListView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAFriendGroupingsActivity_ViewBinding implements Unbinder {
  private BAFriendGroupingsActivity target;

  /**
   * The row is kept so that unbind can detach its click listener.
   */
  private View llCreateNewGroup;

  @UiThread
  public BAFriendGroupingsActivity_ViewBinding(BAFriendGroupingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BAFriendGroupingsActivity_ViewBinding(final BAFriendGroupingsActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the ID is absent or the view has the wrong type, so a
    // layout without these views fails right away.
    target.lvFriendGroupingList = Utils.findRequiredViewAsType(source, R.id.lv_friend_grouping_list, "field 'lvFriendGroupingList'", SwipeMenuListView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.ll_create_new_group, "method 'onClick'");
    llCreateNewGroup = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, which keeps a double tap from
    // opening two create dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BAFriendGroupingsActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFriendGroupingList = null;
    target.mTitleBar = null;

    llCreateNewGroup.setOnClickListener(null);
    llCreateNewGroup = null;
  }
}
