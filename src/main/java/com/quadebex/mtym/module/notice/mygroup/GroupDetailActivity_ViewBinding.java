/*
 * Links GroupDetailActivity's annotated fields to the views in its layout and routes taps on the
 * name row to groupName(), then detaches them again in unbind. The two-argument constructor finds
 * each required view under source and fails if one is missing or has the wrong type. The
 * one-argument form uses the window's decor view as source. The clickable row is kept in a field
 * so unbind can remove its listener.
 */
package com.quadebex.mtym.module.notice.mygroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.chat.view.UserGridLayout;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  /**
   * Holds the name row so unbind can clear its click listener.
   */
  private View view2131298635;

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.rl_container, "field 'mRlContainer' and method 'groupName'");
    target.mRlContainer = Utils.castView(view, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    view2131298635 = view;
    // Debounced, so a rapid second tap on the row does not call groupName() again before the first
    // tap is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.groupName();
      }
    });
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_member_num, "field 'mTvMemberNum'", TextView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mUserGrid = Utils.findRequiredViewAsType(source, R.id.user_grid_layout, "field 'mUserGrid'", UserGridLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRlContainer = null;
    target.mTvGroupName = null;
    target.mIvArrow = null;
    target.mTvMemberNum = null;
    target.mLlContainer = null;
    target.mUserGrid = null;
    target.mProgressDialog = null;

    // Removing the listener stops it from keeping a reference to the activity after unbinding.
    view2131298635.setOnClickListener(null);
    view2131298635 = null;
  }
}
