/*
 * Connects MyGroupActivity's annotated fields to views in its layout and sends taps on
 * rl_add_group to addGroup; unbind undoes all of it. The one-argument constructor binds against
 * the activity window's decor view, so the content view must already be set. Every lookup is
 * required: a missing id or a wrong view type fails at bind time with a message naming the field.
 * unbind clears target first, so a second call throws IllegalStateException.
 */
package com.quadebex.mtym.module.notice.mygroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravo.widget.swipemenulistview.SwipeMenuListView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class MyGroupActivity_ViewBinding implements Unbinder {
  private MyGroupActivity target;

  /**
   * Kept so unbind can detach the click listener from the add-group view.
   */
  private View rlAddGroupView;

  @UiThread
  public MyGroupActivity_ViewBinding(MyGroupActivity target) {
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupActivity_ViewBinding(final MyGroupActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEditText'", EditText.class);
    target.mTvDone = Utils.findRequiredViewAsType(source, R.id.tv_search_group_done, "field 'mTvDone'", TextView.class);
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.rl_search_fake, "field 'mSearchBar'", RelativeLayout.class);
    target.mTvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'mTvGroupNum'", TextView.class);
    target.mSwipeListView = Utils.findRequiredViewAsType(source, R.id.swipe_list_view, "field 'mSwipeListView'", SwipeMenuListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.loadEmptyGroup = Utils.findRequiredViewAsType(source, R.id.load_empty_group, "field 'loadEmptyGroup'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_group, "method 'addGroup'");
    rlAddGroupView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a fast double tap does
    // not start contact selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbound.
    target.mTitleBar = null;
    target.mEditText = null;
    target.mTvDone = null;
    target.mIvClear = null;
    target.mSearchBar = null;
    target.mTvGroupNum = null;
    target.mSwipeListView = null;
    target.mProgressDialog = null;
    target.loadEmptyGroup = null;

    // Removing the listener releases its captured reference to the activity.
    rlAddGroupView.setOnClickListener(null);
    rlAddGroupView = null;
  }
}
